// Bukkit API stand-in: Entity.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    Location getLocation();
    World getWorld();
    UUID getUniqueId();
    boolean teleport(Location location);
    void remove();
    boolean isDead();
    boolean isInWater();
    boolean isInvulnerable();
    boolean isInsideVehicle();
    void setFallDistance(float distance);
}
