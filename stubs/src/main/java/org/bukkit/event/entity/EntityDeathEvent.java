// Bukkit API stand-in: EntityDeathEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import java.util.List;
import org.bukkit.event.HandlerList;

public class EntityDeathEvent extends EntityEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final List<ItemStack> drops;
/**
 * No dropped experience, unlike Bukkit's getDroppedExp.
 */
public EntityDeathEvent(LivingEntity entity, List<ItemStack> drops) { super(entity); this.drops = drops; }
@Override public LivingEntity getEntity() { return (LivingEntity) entity; }
public List<ItemStack> getDrops() { return drops; }
}
