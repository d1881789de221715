// Stand-in for the Bukkit/Paper API: org.bukkit.configuration.MemorySection, with the real path and default rules.
package org.bukkit.configuration;

import java.util.*;
import org.bukkit.configuration.file.FileConfiguration;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final FileConfiguration root;
    private final String path;
    private final String fullPath;
    /**
     * Any root that is not a FileConfiguration fails this cast; Bukkit instead accepts any
     * Configuration.
     */
    protected MemorySection() { root = (FileConfiguration) this; path = ""; fullPath = ""; }
    private MemorySection(MemorySection parent, String path) {
        this.root = parent.root;
        this.path = path;
        this.fullPath = parent.child(path);
    }
    private String child(String key) { return fullPath.isEmpty() ? key : fullPath + "." + key; }
    private Object def(String path) { return root.getDefaults() == null ? null : root.getDefaults().get(child(path)); }
    public Set<String> getKeys(boolean deep) {
        Set<String> result = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            result.add(key);
            if (deep && value instanceof ConfigurationSection s) s.getKeys(true).forEach(k -> result.add(key + "." + k));
        });
        return result;
    }
    public boolean contains(String path) { return get(path) != null; }
    public String getName() { return path; }
    public Object get(String path) { return get(path, def(path)); }
    protected Object get(String path, Object def) {
        // An empty path is looked up as a key here, whereas Bukkit returns the section itself.
        int dot = path.indexOf('.');
        if (dot < 0) return map.getOrDefault(path, def);
        ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
        return section instanceof MemorySection s ? s.get(path.substring(dot + 1), def) : def;
    }
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path);
            else map.put(path, value);
            return;
        }
        ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
        if (section == null && value == null) return;
        (section != null ? section : createSection(path.substring(0, dot))).set(path.substring(dot + 1), value);
    }
    public MemorySection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            ConfigurationSection head = getConfigurationSection(path.substring(0, dot));
            return (head != null ? (MemorySection) head : createSection(path.substring(0, dot))).createSection(path.substring(dot + 1));
        }
        MemorySection result = new MemorySection(this, path);
        map.put(path, result);
        return result;
    }
    public String getString(String path) { return getString(path, def(path) == null ? null : def(path).toString()); }
    public String getString(String path, String def) { Object v = get(path, def); return v != null ? v.toString() : def; }
    public int getInt(String path) { return getInt(path, def(path) instanceof Number n ? n.intValue() : 0); }
    public int getInt(String path, int def) { return get(path, def) instanceof Number n ? n.intValue() : def; }
    public boolean getBoolean(String path, boolean def) { return get(path, def) instanceof Boolean b ? b : def; }
    public double getDouble(String path) { return getDouble(path, def(path) instanceof Number n ? n.doubleValue() : 0); }
    public double getDouble(String path, double def) { return get(path, def) instanceof Number n ? n.doubleValue() : def; }
    public long getLong(String path) { return getLong(path, def(path) instanceof Number n ? n.longValue() : 0); }
    public long getLong(String path, long def) { return get(path, def) instanceof Number n ? n.longValue() : def; }
    public boolean isList(String path) { return get(path) instanceof List; }
    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        // Character items are dropped here, though Bukkit's list keeps them as strings.
        if (get(path) instanceof List<?> list) for (Object o : list) if (o instanceof String || o instanceof Number || o instanceof Boolean) out.add(String.valueOf(o));
        return out;
    }
    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) for (Object o : list) if (o instanceof Map<?, ?> m) out.add(m);
        return out;
    }
    public ConfigurationSection getConfigurationSection(String path) {
        Object val = get(path, null);
        if (val != null) return val instanceof ConfigurationSection s ? s : null;
        return get(path, def(path)) instanceof ConfigurationSection ? createSection(path) : null;
    }
    public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }
}
