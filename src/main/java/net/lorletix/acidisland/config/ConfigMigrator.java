package net.lorletix.acidisland.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Brings the data folder's yml files up to date with the copies bundled in the plug-in jar:
 * keys the server's file lacks are added with the jar's value, and nothing already there changes.
 */
public class ConfigMigrator {

    private static final List<String> BUNDLED = List.of("config.yml", "messages.yml", "roles.yml",
            "upgrades.yml", "missions.yml", "menus.yml", "acid_tides.yml", "purifier.yml");

    private final File dataFolder;
    private final File pluginJar;
    private final Logger logger;

    public ConfigMigrator(File dataFolder, File pluginJar, Logger logger) {
        this.dataFolder = dataFolder;
        this.pluginJar = pluginJar;
        this.logger = logger;
    }

    public void run() {
        if (pluginJar == null || !pluginJar.exists()) return;
        for (String name : BUNDLED) {
            File target = new File(dataFolder, name);
            if (!target.isFile()) continue;
            try {
                String bundled = readBundled(name);
                if (bundled != null) migrate(target, bundled);
            } catch (IOException | InvalidConfigurationException | RuntimeException broken) {
                // A broken file is left exactly as it is; the others are still migrated.
                logger.log(Level.WARNING, name + " could not be updated, left as it is: " + broken.getMessage());
            }
        }
    }

    /** The bundled copy's text, or null when the jar does not hold it. */
    private String readBundled(String name) throws IOException {
        // A plain folder stands for the jar when running from compiled classes.
        if (pluginJar.isDirectory()) {
            File file = new File(pluginJar, name);
            return file.isFile() ? Files.readString(file.toPath(), StandardCharsets.UTF_8) : null;
        }
        try (JarFile jar = new JarFile(pluginJar)) {
            ZipEntry entry = jar.getEntry(name);
            if (entry == null) return null;
            try (InputStream in = jar.getInputStream(entry)) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }

    private void migrate(File target, String bundledText) throws IOException, InvalidConfigurationException {
        YamlConfiguration current = new YamlConfiguration();
        // load() throws on a broken file, where loadConfiguration would hand back an empty one
        // and the save below would wipe the server's settings.
        current.load(target);
        YamlConfiguration bundled = new YamlConfiguration();
        bundled.loadFromString(bundledText);

        List<String> added = new ArrayList<>();
        for (String key : bundled.getKeys(true)) {
            if (bundled.isConfigurationSection(key) || current.contains(key) || underPlainValue(current, key)) continue;
            current.set(key, bundled.get(key));
            added.add(key);
        }
        if (added.isEmpty()) return;
        current.save(target);
        logger.info(target.getName() + ": added " + added.size() + " missing key(s): " + String.join(", ", added));
    }

    /** A plain value where the jar has a section, at any depth above the key, is the server's choice: keep it. */
    private static boolean underPlainValue(YamlConfiguration current, String key) {
        for (int dot = key.indexOf('.'); dot > 0; dot = key.indexOf('.', dot + 1)) {
            String ancestor = key.substring(0, dot);
            if (current.contains(ancestor) && !current.isConfigurationSection(ancestor)) return true;
        }
        return false;
    }
}
