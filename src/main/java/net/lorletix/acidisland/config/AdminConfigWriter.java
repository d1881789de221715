package net.lorletix.acidisland.config;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

import org.bukkit.Location;

/**
 * Writes a setting changed from the admin panel into config.yml and reloads, so the change holds
 * now and after a restart.
 */
public class AdminConfigWriter {

    private final ShadowAcidIslandPlugin plugin;

    /** The config manager is reloaded through the plugin's reloadContent, with everything else. */
    public AdminConfigWriter(ShadowAcidIslandPlugin plugin, ConfigManager configManager) {
        this.plugin = plugin;
    }

    /** Sets one config.yml value, saves the file and reloads. */
    public void set(String path, Object value) {
        plugin.getConfig().set(path, value);
        saveAndReload();
    }

    /** Makes this location the server spawn (the hub), in config and as the world spawn. */
    public void setSpawn(Location location) {
        plugin.getConfig().set("spawn.world", location.getWorld().getName());
        plugin.getConfig().set("spawn.x", location.getX());
        plugin.getConfig().set("spawn.y", location.getY());
        plugin.getConfig().set("spawn.z", location.getZ());
        plugin.getConfig().set("spawn.yaw", (double) location.getYaw());
        plugin.getConfig().set("spawn.pitch", (double) location.getPitch());
        location.getWorld().setSpawnLocation(location);
        saveAndReload();
    }

    private void saveAndReload() {
        plugin.saveConfig();
        plugin.reloadContent();
    }
}
