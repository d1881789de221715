package net.lorletix.acidisland;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Player-facing text from messages.yml. A missing key shows the key itself, so a gap in the file
 * is visible in game instead of silently printing nothing.
 */
public class Messages {

    private final ShadowAcidIslandPlugin plugin;
    private YamlConfiguration yaml = new YamlConfiguration();
    private String prefix = "";

    public Messages(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        File file = new File(plugin.getDataFolder(), "messages.yml");
        if (!file.isFile()) {
            plugin.saveResource("messages.yml", false);
        }
        yaml = YamlConfiguration.loadConfiguration(file);
        prefix = translate(yaml.getString("prefix", ""));
    }

    public String translate(String text) {
        return text == null ? "" : ChatColor.translateAlternateColorCodes('&', text);
    }

    public String getPrefix() {
        return prefix;
    }

    /** Translated text without the prefix. */
    public String line(String key) {
        return line(key, Map.of());
    }

    public String line(String key, Map<String, String> placeholders) {
        // Colours are translated before the values go in, so a typed value cannot add colours.
        return apply(translate(yaml.getString(key, key)), placeholders);
    }

    public String get(String key) {
        return prefix + line(key);
    }

    public String get(String key, Map<String, String> placeholders) {
        return prefix + line(key, placeholders);
    }

    /** Sends prefix + text; pairs are placeholder, value, placeholder, value, ... */
    public void send(CommandSender sender, String key, String... pairs) {
        Map<String, String> placeholders = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            placeholders.put(pairs[i], pairs[i + 1]);
        }
        sender.sendMessage(get(key, placeholders));
    }

    public List<String> getList(String key) {
        return getList(key, Map.of());
    }

    public List<String> getList(String key, Map<String, String> placeholders) {
        List<String> raw = yaml.isList(key) ? yaml.getStringList(key) : List.of(yaml.getString(key, key));
        List<String> out = new ArrayList<>(raw.size());
        for (String entry : raw) {
            out.add(apply(translate(entry), placeholders));
        }
        return out;
    }

    private static String apply(String text, Map<String, String> placeholders) {
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            text = text.replace(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return text;
    }
}
