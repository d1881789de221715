// Bukkit API stand-in: Plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    File getDataFolder();
    Logger getLogger();
    String getName();
    boolean isEnabled();
}
