/*
 * Decides whether a location lies in the hub area, a rectangle centred on the plugin's spawn
 * location in the same world, and gives a minimum Y for that area. Config is read on every call.
 */
package net.lorletix.acidisland.island;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

import org.bukkit.Location;

/**
 * Defines the hub / spawn region: a configurable rectangle around the spawn location.
 */
public class HubRegionService {

    private final ShadowAcidIslandPlugin plugin;

    public HubRegionService(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    public boolean isEnabled() {
        return plugin.getConfig().getBoolean("spawn.region.enabled", true);
    }

    public boolean contains(Location loc) {
        if (!isEnabled() || loc == null || loc.getWorld() == null) {
            return false;
        }

        Location spawn = plugin.getSpawnLocation();
        if (spawn == null || spawn.getWorld() == null || !spawn.getWorld().equals(loc.getWorld())) {
            return false;
        }

        double radiusX = plugin.getConfig().getDouble("spawn.region.radius-x", 60.0);
        double radiusZ = plugin.getConfig().getDouble("spawn.region.radius-z", 60.0);

        // Both axes are inclusive and Y is ignored: with spawn x = 0 and radius-x 60, x from -60
        // to 60 is inside.
        return Math.abs(loc.getX() - spawn.getX()) <= radiusX
                && Math.abs(loc.getZ() - spawn.getZ()) <= radiusZ;
    }

    public double minY() {
        double configured = plugin.getConfig().getDouble("spawn.region.min-y", 80.0);
        Location spawn = plugin.getSpawnLocation();
        if (spawn != null) {
            // Keeps the floor at least one block below spawn: a configured 80 with spawn at y 64
            // gives 63.
            return Math.min(configured, spawn.getY() - 1.0);
        }
        return configured;
    }
}
