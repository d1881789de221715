// Bukkit API stand-in: CreatureSpawnEvent.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.*;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final SpawnReason reason;
public CreatureSpawnEvent(LivingEntity spawnee, SpawnReason reason) { super(spawnee); this.reason = reason; }
@Override public LivingEntity getEntity() { return (LivingEntity) entity; }
public Location getLocation() { return entity.getLocation(); }
public SpawnReason getSpawnReason() { return reason; }
/**
 * Three reasons only; Bukkit's SpawnReason also has SPAWNER, BREEDING and more.
 */
public enum SpawnReason { NATURAL, CHUNK_GEN, CUSTOM }
}
