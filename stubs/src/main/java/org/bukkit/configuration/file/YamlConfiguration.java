// Stand-in for the Bukkit/Paper API: org.bukkit.configuration.file.YamlConfiguration, on SnakeYAML (comments are not kept).
package org.bukkit.configuration.file;

import java.io.File;
import java.util.*;
import java.util.logging.*;
import org.bukkit.configuration.*;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dump.setWidth(Integer.MAX_VALUE);
        // With a plain SafeConstructor, maps tagged == stay maps instead of becoming
        // ConfigurationSerializable objects as in Bukkit.
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(dump), dump);
    }
    @Override public String saveToString() { return map.isEmpty() ? "" : yaml().dump(plain(this)); }
    private static Map<String, Object> plain(ConfigurationSection section) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) out.put(key, section.get(key) instanceof ConfigurationSection s ? plain(s) : section.get(key));
        return out;
    }
    @Override public void loadFromString(String contents) throws InvalidConfigurationException {
        Object input;
        try {
            input = yaml().load(contents);
        } catch (RuntimeException error) {
            throw new InvalidConfigurationException(error);
        }
        map.clear();
        // A non-map top level puts its message on a wrapped cause; Bukkit sets it on the
        // exception.
        if (input instanceof Map<?, ?> values) fill(this, values);
        else if (input != null) throw new InvalidConfigurationException(new IllegalArgumentException("Top level is not a Map."));
    }
    private static void fill(MemorySection section, Map<?, ?> values) {
        values.forEach((k, v) -> {
            if (v instanceof Map<?, ?> m) fill(section.createSection(String.valueOf(k)), m);
            else section.set(String.valueOf(k), v);
        });
    }
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) config.load(file);
        } catch (Exception error) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, error);
        }
        return config;
    }
}
