// Stand-in for the Bukkit API: org.bukkit.event.entity.CreatureSpawnEvent (shares EntitySpawnEvent's HandlerList, as in the real API).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class CreatureSpawnEvent extends EntitySpawnEvent {
    private final SpawnReason spawnReason;

    public CreatureSpawnEvent(LivingEntity spawnee, SpawnReason spawnReason) {
        super(spawnee);
        this.spawnReason = spawnReason;
    }

    @Override
    public LivingEntity getEntity() { return (LivingEntity) entity; }

    public SpawnReason getSpawnReason() { return spawnReason; }

    public enum SpawnReason { NATURAL, SPAWNER, EGG, SPAWNER_EGG, BREEDING, COMMAND, CUSTOM, DEFAULT }
}
