// Stand-in for the Bukkit API: org.bukkit.entity.Entity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public interface Entity extends CommandSender {
    Location getLocation();
    World getWorld();
    UUID getUniqueId();
    EntityType getType();
    boolean teleport(Location location);
    boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause);
    void remove();
    boolean isDead();
    boolean isValid();
    boolean isInWater();
    boolean isInRain();
    boolean isInvulnerable();
    void setInvulnerable(boolean flag);
    boolean isInsideVehicle();
    int getFireTicks();
    void setFireTicks(int ticks);
    float getFallDistance();
    void setFallDistance(float distance);
    String getCustomName();
    void setCustomName(String name);
}
