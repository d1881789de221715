// Bukkit API stand-in: EntityDamageEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.*;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final DamageCause cause;
/**
 * No setDamage, unlike Bukkit.
 */
private final double damage;
public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) { super(damagee); this.cause = cause; this.damage = damage; }
public DamageCause getCause() { return cause; }
public double getDamage() { return damage; }
/**
 * Five causes only; Bukkit has more.
 */
public enum DamageCause { ENTITY_ATTACK, VOID, MAGIC, KILL, CUSTOM }
}
