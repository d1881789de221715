// Stand-in for the Bukkit API: org.bukkit.plugin.PluginDescriptionFile (reads plugin.yml).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
    private final Map<?, ?> yaml;

    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        this.yaml = loaded instanceof Map<?, ?> m ? m : Map.of();
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.yaml = Map.of("name", pluginName, "version", pluginVersion, "main", mainClass);
    }

    private String text(String key) { return yaml.get(key) == null ? null : String.valueOf(yaml.get(key)); }

    public String getName() { return text("name"); }
    public String getVersion() { return text("version"); }
    public String getMain() { return text("main"); }
    public String getDescription() { return text("description"); }
    public String getAPIVersion() { return text("api-version"); }
    public String getFullName() { return getName() + " v" + getVersion(); }

    public List<String> getAuthors() {
        List<String> out = new ArrayList<>();
        if (yaml.get("author") != null) out.add(text("author"));
        if (yaml.get("authors") instanceof List<?> l) l.forEach(a -> out.add(String.valueOf(a)));
        return out;
    }

    public List<String> getDepend() { return list("depend"); }
    public List<String> getSoftDepend() { return list("softdepend"); }

    private List<String> list(String key) {
        List<String> out = new ArrayList<>();
        if (yaml.get(key) instanceof List<?> l) l.forEach(a -> out.add(String.valueOf(a)));
        return out;
    }

    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        if (yaml.get("commands") instanceof Map<?, ?> commands) {
            commands.forEach((name, spec) -> {
                Map<String, Object> values = new LinkedHashMap<>();
                if (spec instanceof Map<?, ?> m) m.forEach((k, v) -> values.put(String.valueOf(k), v));
                out.put(String.valueOf(name), values);
            });
        }
        return out;
    }

    public List<Permission> getPermissions() {
        List<Permission> out = new ArrayList<>();
        if (yaml.get("permissions") instanceof Map<?, ?> perms) {
            perms.forEach((name, spec) -> {
                Map<?, ?> m = spec instanceof Map<?, ?> s ? s : Map.of();
                Map<String, Boolean> children = new LinkedHashMap<>();
                if (m.get("children") instanceof Map<?, ?> c) c.forEach((k, v) -> children.put(String.valueOf(k), !Boolean.FALSE.equals(v)));
                if (m.get("children") instanceof List<?> c) c.forEach(k -> children.put(String.valueOf(k), true));
                PermissionDefault def = m.get("default") == null ? null : PermissionDefault.getByName(String.valueOf(m.get("default")));
                out.add(new Permission(String.valueOf(name), m.get("description") == null ? null : String.valueOf(m.get("description")), def, children));
            });
        }
        return out;
    }
}
