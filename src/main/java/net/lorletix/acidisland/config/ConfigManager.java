/*
 * Reads roles.yml, upgrades.yml, missions.yml and menus.yml from the data folder, plus the level,
 * scoreboard, starter chest, generator prestige and bank sections of the plugin config. loadAll
 * rebuilds every field as a new unmodifiable map or list and assigns it whole. Until it runs, the
 * getters return the empty defaults the fields start with. Parsing goes through shared helpers:
 * children lists sub-sections, material, enumValue and number turn raw strings into values, and
 * warn logs every skipped or defaulted entry with its file name.
 */
package net.lorletix.acidisland.config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.lorletix.acidisland.Messages;
import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.economy.EconomyService;
import net.lorletix.acidisland.island.IslandPermission;
import net.lorletix.acidisland.island.MissionObjectiveType;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

/**
 * Reads roles, upgrades, missions, menus and the config.yml sections the game content needs.
 * A bad value is logged and skipped or defaulted, so a typo never stops a load.
 */
public class ConfigManager {

    private final ShadowAcidIslandPlugin plugin;
    /**
     * Used here only to log, after loading, that money prices and rewards cannot be paid.
     */
    private final EconomyService economy;

    /**
     * Keyed by role id in the file's order, because LinkedHashMap keeps insertion order.
     */
    private Map<String, RoleDefinition> roles = Map.of();
    /**
     * Can name a role that roles.yml does not define; loadRoles only warns about that.
     */
    private String defaultRoleId = "member";
    private Map<String, UpgradeDefinition> upgrades = Map.of();
    private Map<String, PlayerUpgradeDefinition> playerUpgrades = Map.of();
    private Map<String, MissionDefinition> missions = Map.of();
    private Map<String, MenuSlotItem> commonItems = Map.of();
    private Map<String, MenuDefinition> menus = Map.of();
    private List<GeneratorPrestige> prestiges = List.of();
    /**
     * 100 points per level with no block values until loadAll runs.
     */
    private IslandLevelConfig levelConfig = new IslandLevelConfig(100, Map.of());
    private ScoreboardConfig scoreboardConfig = new ScoreboardConfig(true, "", List.of(), 40);
    private List<ItemStack> starterChestItems = List.of();
    private double bankStartingBalance;

    /** Messages is taken for the caller's signature; the files hold raw '&' text, translated when shown. */
    public ConfigManager(ShadowAcidIslandPlugin plugin, Messages messages, EconomyService economy) {
        this.plugin = plugin;
        this.economy = economy;
    }

    /**
     * Each loader replaces its field with a new object, so calling this again on reload swaps
     * content. Anyone already holding an old map or list keeps the old one.
     */
    public void loadAll() {
        loadRoles(load("roles.yml"));
        // upgrades.yml is read once and serves two sections, island-upgrades and player-upgrades.
        YamlConfiguration upgradesFile = load("upgrades.yml");
        loadUpgrades(upgradesFile.getConfigurationSection("island-upgrades"));
        loadPlayerUpgrades(upgradesFile.getConfigurationSection("player-upgrades"));
        loadMissions(load("missions.yml").getConfigurationSection("missions"));
        loadMenus(load("menus.yml"));
        FileConfiguration config = plugin.getConfig();
        loadLevels(config);
        loadScoreboard(config);
        loadStarterChest(config);
        loadPrestiges(config.getConfigurationSection("generator.prestiges"));
        // A negative starting balance is clamped, for example -50 becomes 0.
        bankStartingBalance = Math.max(0.0, config.getDouble("bank.starting-balance", 0.0));
        if (!economy.isAvailable()) {
            plugin.getLogger().info("No economy (Vault) found: prices and money rewards in the configuration cannot be paid.");
        }
    }

    /**
     * saveResource with false copies the bundled file only when it is missing, so an existing
     * server file is never overwritten.
     */
    private YamlConfiguration load(String name) {
        File file = new File(plugin.getDataFolder(), name);
        if (!file.isFile()) {
            plugin.saveResource(name, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    private void loadRoles(YamlConfiguration yaml) {
        Map<String, RoleDefinition> loaded = new LinkedHashMap<>();
        for (ConfigurationSection role : children(yaml.getConfigurationSection("roles"))) {
            Set<IslandPermission> perms = EnumSet.noneOf(IslandPermission.class);
            // An unknown permission name drops only that permission, and the role itself is still
            // loaded.
            for (String name : role.getStringList("permissions")) {
                IslandPermission perm = enumValue(IslandPermission.class, name, "roles.yml", role.getName());
                if (perm != null) perms.add(perm);
            }
            loaded.put(role.getName(), new RoleDefinition(role.getName(),
                    role.getString("display-name", role.getName()), role.getInt("priority", 0),
                    Collections.unmodifiableSet(perms)));
        }
        roles = Collections.unmodifiableMap(loaded);
        // Falls back to "member" when the key is absent, and warns without replacing when the id
        // is not a defined role.
        defaultRoleId = yaml.getString("default-role", "member");
        if (!roles.containsKey(defaultRoleId)) {
            warn("roles.yml", "default-role '" + defaultRoleId + "' is not a defined role");
        }
    }

    private void loadUpgrades(ConfigurationSection section) {
        Map<String, UpgradeDefinition> loaded = new LinkedHashMap<>();
        for (ConfigurationSection up : children(section)) {
            UpgradeDefinition.Type type = enumValue(UpgradeDefinition.Type.class,
                    up.getString("type", ""), "upgrades.yml", up.getName());
            // An upgrade whose type is unknown is left out entirely, and enumValue has already
            // warned.
            if (type == null) continue;
            List<UpgradeDefinition.Level> levels = new ArrayList<>();
            for (Map<?, ?> raw : up.getMapList("levels")) {
                // Cost and value go through number, so strings are accepted, and the int cast
                // truncates the value, for example "2.7" gives 2.
                levels.add(new UpgradeDefinition.Level(number(raw.get("cost")), (int) number(raw.get("value"))));
            }
            loaded.put(up.getName(), new UpgradeDefinition(up.getName(), up.getString("display", up.getName()),
                    material(up.getString("icon"), "upgrades.yml", up.getName()), type, List.copyOf(levels)));
        }
        upgrades = Collections.unmodifiableMap(loaded);
    }

    private void loadPlayerUpgrades(ConfigurationSection section) {
        Map<String, PlayerUpgradeDefinition> loaded = new LinkedHashMap<>();
        for (ConfigurationSection perk : children(section)) {
            String effectName = perk.getString("effect", "");
            // Upper-casing lets "speed" find SPEED. An unknown or empty effect skips the whole
            // perk.
            PotionEffectType effect = PotionEffectType.getByName(effectName.toUpperCase(Locale.ROOT));
            if (effect == null) {
                warn("upgrades.yml", perk.getName() + ": unknown potion effect '" + effectName + "', perk skipped");
                continue;
            }
            // A missing cost-self or cost-team gives a CostRequirement of 0, which isFree treats
            // as free. A negative amplifier is clamped to 0.
            loaded.put(perk.getName(), new PlayerUpgradeDefinition(perk.getName(), template(perk, "upgrades.yml"),
                    new CostRequirement(perk.getDouble("cost-self", 0)),
                    new CostRequirement(perk.getDouble("cost-team", 0)),
                    effect, Math.max(0, perk.getInt("amplifier", 0))));
        }
        playerUpgrades = Collections.unmodifiableMap(loaded);
    }

    private void loadMissions(ConfigurationSection section) {
        Map<String, MissionDefinition> loaded = new LinkedHashMap<>();
        for (ConfigurationSection mission : children(section)) {
            MissionObjectiveType type = enumValue(MissionObjectiveType.class,
                    mission.getString("type", ""), "missions.yml", mission.getName());
            if (type == null) continue;
            // The amount is at least 1 and rewards are never negative, for example amount 0
            // becomes 1 and money-reward -5 becomes 0.
            loaded.put(mission.getName(), new MissionDefinition(mission.getName(),
                    mission.getString("display", mission.getName()), type, Math.max(1, mission.getInt("amount", 1)),
                    Math.max(0.0, mission.getDouble("money-reward", 0)),
                    Math.max(0L, mission.getLong("points-reward", 0))));
        }
        missions = Collections.unmodifiableMap(loaded);
    }

    private void loadMenus(YamlConfiguration yaml) {
        Map<String, MenuSlotItem> common = slotItems(yaml.getConfigurationSection("common-items"));
        // Menus read the filler without a null check, so it always exists.
        common.putIfAbsent("filler", new MenuSlotItem(0,
                new ItemTemplate(Material.GRAY_STAINED_GLASS_PANE, " ", List.of())));
        // The filler default is added before the map is wrapped unmodifiable, and a filler defined
        // in common-items wins over it.
        commonItems = Collections.unmodifiableMap(common);
        Map<String, MenuDefinition> loaded = new LinkedHashMap<>();
        for (ConfigurationSection menu : children(yaml.getConfigurationSection("menus"))) {
            int size = menu.getInt("size", 54);
            // Only chest sizes are accepted: 27 passes, while 30 or 63 log a warning and become
            // 54.
            if (size < 9 || size > 54 || size % 9 != 0) {
                warn("menus.yml", menu.getName() + ": size " + size + " is not 9..54 in steps of 9, using 54");
                size = 54;
            }
            loaded.put(menu.getName(), new MenuDefinition(menu.getString("title", menu.getName()), size,
                    Collections.unmodifiableMap(slotItems(menu.getConfigurationSection("items")))));
        }
        menus = Collections.unmodifiableMap(loaded);
    }

    private Map<String, MenuSlotItem> slotItems(ConfigurationSection section) {
        Map<String, MenuSlotItem> items = new LinkedHashMap<>();
        for (ConfigurationSection item : children(section)) {
            // The slot defaults to 0 and is not checked against the menu size here.
            items.put(item.getName(), new MenuSlotItem(item.getInt("slot", 0), template(item, "menus.yml")));
        }
        return items;
    }

    /**
     * The name defaults to the section's key, and an unknown material becomes BARRIER through
     * material.
     */
    private ItemTemplate template(ConfigurationSection section, String file) {
        return new ItemTemplate(material(section.getString("material"), file, section.getName()),
                section.getString("name", section.getName()), List.copyOf(section.getStringList("lore")));
    }

    private void loadLevels(FileConfiguration config) {
        Map<Material, Long> values = new EnumMap<>(Material.class);
        ConfigurationSection section = config.getConfigurationSection("level.block-values");
        if (section != null) {
            for (String name : section.getKeys(false)) {
                Material material = Material.matchMaterial(name);
                if (material == null) {
                    warn("config.yml", "level.block-values: unknown material '" + name + "', skipped");
                } else {
                    // A value that is not a number reads as 0 points.
                    values.put(material, section.getLong(name));
                }
            }
        }
        // The minimum of 1 keeps the division in levelFor from using zero, for example 0 becomes
        // 1.
        levelConfig = new IslandLevelConfig(Math.max(1L, config.getLong("level.points-per-level", 100)),
                Collections.unmodifiableMap(values));
    }

    private void loadScoreboard(FileConfiguration config) {
        scoreboardConfig = new ScoreboardConfig(config.getBoolean("scoreboard.enabled-by-default", true),
                config.getString("scoreboard.title", "&b&lAcidIsland"),
                List.copyOf(config.getStringList("scoreboard.lines")),
                Math.max(1, config.getInt("scoreboard.update-ticks", 40)));
    }

    private void loadStarterChest(FileConfiguration config) {
        // Entries are "MATERIAL" or "MATERIAL:amount".
        List<ItemStack> items = new ArrayList<>();
        for (String entry : config.getStringList("island.starter-chest")) {
            // "DIRT:16" gives 16 dirt, and "DIRT" gives 1. A bad amount such as "DIRT:x" warns and
            // keeps 1, and 0 or a negative amount is raised to 1 below.
            String[] parts = entry.split(":");
            Material material = Material.matchMaterial(parts[0].trim());
            int amount = 1;
            try {
                if (parts.length > 1) amount = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException ignored) {
                warn("config.yml", "island.starter-chest: bad amount in '" + entry + "', using 1");
            }
            // AIR is rejected because it cannot stand as a chest item.
            if (material == null || material == Material.AIR) {
                warn("config.yml", "island.starter-chest: unknown item '" + entry + "', skipped");
                continue;
            }
            items.add(new ItemStack(material, Math.max(1, amount)));
        }
        starterChestItems = Collections.unmodifiableList(items);
    }

    private void loadPrestiges(ConfigurationSection section) {
        // The file's order is the prestige order: the first entry is level 0, the free base.
        List<GeneratorPrestige> loaded = new ArrayList<>();
        for (ConfigurationSection prestige : children(section)) {
            Map<Material, Integer> weights = new EnumMap<>(Material.class);
            ConfigurationSection weightSection = prestige.getConfigurationSection("weights");
            if (weightSection != null) {
                for (String name : weightSection.getKeys(false)) {
                    Material material = Material.matchMaterial(name);
                    int weight = weightSection.getInt(name);
                    // A weight entry is dropped when the name is not a material, when the material
                    // is not a placeable block, or when the weight is 0 or below.
                    if (material == null || !material.isBlock() || weight <= 0) {
                        warn("config.yml", "generator.prestiges." + prestige.getName() + ": bad weight '" + name + "', skipped");
                    } else {
                        weights.put(material, weight);
                    }
                }
            }
            // A prestige left with no valid weights still forms cobblestone.
            if (weights.isEmpty()) weights.put(Material.COBBLESTONE, 1);
            // Every child section is kept, so the level is the entry's position in the file.
            int level = loaded.size();
            loaded.add(new GeneratorPrestige(level, prestige.getString("name", "&7Prestigio " + level),
                    level == 0 ? 0.0 : Math.max(0.0, prestige.getDouble("cost", 0)), Collections.unmodifiableMap(weights)));
        }
        // With no prestiges configured, a single free cobblestone base keeps the list non-empty.
        if (loaded.isEmpty()) {
            loaded.add(new GeneratorPrestige(0, "&7Base", 0.0, Map.of(Material.COBBLESTONE, 1)));
        }
        prestiges = List.copyOf(loaded);
    }

    /**
     * A null parent gives an empty list, and keys holding plain values instead of sections are
     * ignored.
     */
    private static List<ConfigurationSection> children(ConfigurationSection parent) {
        List<ConfigurationSection> out = new ArrayList<>();
        if (parent == null) return out;
        for (String key : parent.getKeys(false)) {
            ConfigurationSection child = parent.getConfigurationSection(key);
            if (child != null) out.add(child);
        }
        return out;
    }

    private Material material(String name, String file, String entry) {
        // A null name, an unknown name or AIR all fall back to BARRIER with a warning, so a
        // template always has a visible item.
        Material material = name == null ? null : Material.matchMaterial(name);
        if (material == null || material == Material.AIR) {
            warn(file, entry + ": unknown material '" + name + "', using BARRIER");
            return Material.BARRIER;
        }
        return material;
    }

    private <E extends Enum<E>> E enumValue(Class<E> type, String name, String file, String entry) {
        try {
            // Normalises the name, so "bank-withdraw" matches BANK_WITHDRAW. An empty name throws
            // and is reported as unknown.
            return Enum.valueOf(type, name.trim().toUpperCase(Locale.ROOT).replace('-', '_'));
        } catch (IllegalArgumentException unknown) {
            warn(file, entry + ": unknown " + type.getSimpleName() + " '" + name + "', skipped");
            return null;
        }
    }

    private static double number(Object value) {
        // A Number keeps its value, so 5 gives 5.0 and "12.5" parses to 12.5, while null or
        // unparsable text gives 0.
        if (value instanceof Number n) return n.doubleValue();
        try {
            return value == null ? 0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    private void warn(String file, String what) {
        plugin.getLogger().warning(file + ": " + what + ".");
    }

    /** Never null: a missing menu gives an empty 54-slot screen titled with its id. */
    public MenuDefinition getMenu(String id) {
        MenuDefinition menu = menus.get(id);
        return menu != null ? menu : new MenuDefinition(id, 54, Map.of());
    }

    /**
     * Returns null for any key that common-items does not define; only "filler" is guaranteed
     * after loadAll.
     */
    public MenuSlotItem getCommonItem(String key) { return commonItems.get(key); }

    public Map<String, RoleDefinition> getRoles() { return roles; }

    /**
     * A null id returns null without a map lookup.
     */
    public RoleDefinition getRole(String id) { return id == null ? null : roles.get(id); }

    public String getDefaultRoleId() { return defaultRoleId; }

    public Map<String, PlayerUpgradeDefinition> getPlayerUpgrades() { return playerUpgrades; }

    public Map<String, UpgradeDefinition> getUpgrades() { return upgrades; }

    public Map<String, MissionDefinition> getMissions() { return missions; }

    public List<GeneratorPrestige> getGeneratorPrestiges() { return prestiges; }

    public IslandLevelConfig getIslandLevelConfig() { return levelConfig; }

    public ScoreboardConfig getScoreboardConfig() { return scoreboardConfig; }

    public List<ItemStack> getStarterChestItems() { return starterChestItems; }

    public double getBankStartingBalance() { return bankStartingBalance; }
}
