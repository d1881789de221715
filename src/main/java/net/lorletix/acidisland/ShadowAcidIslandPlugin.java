/*
 * Bootstraps and tears down an acid-ocean island plugin. onEnable migrates and loads config,
 * creates the ocean world (and, when enabled, void nether and end worlds), prepares the spawn,
 * opens the database, loads saved islands with their upgrade levels, and builds the services. It
 * then binds the island command, registers listeners, starts the timed services, adds placeholders
 * and schedules an autosave. The order matters: the world must exist before the spawn is resolved,
 * and services read settings other services produced first. Other classes reach every service
 * through the getters. onDisable stops services, drains pending writes and closes the database
 * last.
 */
package net.lorletix.acidisland;

import java.io.File;
import java.util.logging.Level;

import net.lorletix.acidisland.acid.AcidOceanGenerator;
import net.lorletix.acidisland.acid.AcidService;
import net.lorletix.acidisland.acid.AcidSettings;
import net.lorletix.acidisland.bank.BankService;
import net.lorletix.acidisland.chat.IslandChatListener;
import net.lorletix.acidisland.chat.IslandChatService;
import net.lorletix.acidisland.commands.IslandCommand;
import net.lorletix.acidisland.config.AdminConfigWriter;
import net.lorletix.acidisland.config.ConfigManager;
import net.lorletix.acidisland.config.ConfigMigrator;
import net.lorletix.acidisland.db.BankRepository;
import net.lorletix.acidisland.db.Database;
import net.lorletix.acidisland.db.DatabaseWriter;
import net.lorletix.acidisland.db.IslandRepository;
import net.lorletix.acidisland.db.LikeRepository;
import net.lorletix.acidisland.db.MissionRepository;
import net.lorletix.acidisland.db.PlayerPerkRepository;
import net.lorletix.acidisland.db.PlayerRepository;
import net.lorletix.acidisland.db.SqlBankRepository;
import net.lorletix.acidisland.db.SqlIslandRepository;
import net.lorletix.acidisland.db.SqlLikeRepository;
import net.lorletix.acidisland.db.SqlMissionRepository;
import net.lorletix.acidisland.db.SqlPlayerPerkRepository;
import net.lorletix.acidisland.db.SqlPlayerRepository;
import net.lorletix.acidisland.db.SqlUpgradeRepository;
import net.lorletix.acidisland.db.UpgradeRepository;
import net.lorletix.acidisland.economy.EconomyService;
import net.lorletix.acidisland.generators.GeneratorService;
import net.lorletix.acidisland.gui.MenuManager;
import net.lorletix.acidisland.island.DeleteCooldownService;
import net.lorletix.acidisland.island.HubRegionService;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.IslandEnvironmentService;
import net.lorletix.acidisland.island.IslandLevelListener;
import net.lorletix.acidisland.island.IslandManager;
import net.lorletix.acidisland.island.IslandRulesService;
import net.lorletix.acidisland.island.PendingInvites;
import net.lorletix.acidisland.island.PrivateDimensionService;
import net.lorletix.acidisland.island.VoidGenerator;
import net.lorletix.acidisland.leaderboard.LeaderboardService;
import net.lorletix.acidisland.leaderboard.LikeService;
import net.lorletix.acidisland.license.LicenseService;
import net.lorletix.acidisland.license.Limits;
import net.lorletix.acidisland.listeners.DeathRespawnListener;
import net.lorletix.acidisland.listeners.GeneratorListener;
import net.lorletix.acidisland.listeners.HubGuardListener;
import net.lorletix.acidisland.listeners.IslandProtectionListener;
import net.lorletix.acidisland.listeners.IslandRulesListener;
import net.lorletix.acidisland.listeners.PlayerJoinListener;
import net.lorletix.acidisland.listeners.PortalGuardListener;
import net.lorletix.acidisland.listeners.VoidFallCatchListener;
import net.lorletix.acidisland.missions.MissionListener;
import net.lorletix.acidisland.missions.MissionService;
import net.lorletix.acidisland.perks.PlayerPerkService;
import net.lorletix.acidisland.placeholder.ShadowAcidIslandExpansion;
import net.lorletix.acidisland.purifier.PurifierService;
import net.lorletix.acidisland.schematics.SchematicService;
import net.lorletix.acidisland.scoreboard.ScoreboardService;
import net.lorletix.acidisland.suite.SuiteBridge;
import net.lorletix.acidisland.tide.AcidCrystalListener;
import net.lorletix.acidisland.tide.AcidTideService;
import net.lorletix.acidisland.upgrades.UpgradeService;
import net.lorletix.acidisland.util.AdminConfirmPrompt;
import net.lorletix.acidisland.util.ChatInputPrompt;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Biome;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class ShadowAcidIslandPlugin extends JavaPlugin {

    /**
     * Opened in onEnable after the worlds are prepared; onDisable closes it only after the writer
     * and island manager have flushed, so no write reaches a closed connection.
     */
    private Database database;
    /**
     * Queues database writes off the main thread; shut down in onDisable before the synchronous
     * island flush so queued and direct writes do not race.
     */
    private DatabaseWriter databaseWriter;
    private IslandManager islandManager;
    private Messages messages;
    private PendingInvites pendingInvites;
    private ConfigManager configManager;
    private MenuManager menuManager;
    private EconomyService economyService;
    private UpgradeService upgradeService;
    private MissionService missionService;
    private SchematicService schematicService;
    private PlayerRepository playerRepository;
    private ScoreboardService scoreboardService;
    private IslandChatService islandChatService;
    private LikeService likeService;
    private LeaderboardService leaderboardService;
    private PlayerPerkService playerPerkService;
    private ChatInputPrompt chatInputPrompt;
    private BankService bankService;
    private GeneratorService generatorService;
    private DeleteCooldownService deleteCooldownService;
    private IslandRulesService islandRulesService;
    private AdminConfigWriter adminConfigWriter;
    /**
     * Built with the plugin object itself rather than in onEnable, so this getter never returns
     * null, even before enabling finishes.
     */
    private final AdminConfirmPrompt adminConfirmPrompt = new AdminConfirmPrompt();
    private IslandEnvironmentService islandEnvironmentService;
    private LicenseService licenseService;
    private SuiteBridge suiteBridge;
    private PrivateDimensionService privateDimensionService;
    private HubRegionService hubRegionService;
    /**
     * Cached here because the autosave task and onDisable look the world up again by name on every
     * run instead of holding a World reference.
     */
    private String acidIslandWorldName;
    /**
     * Kept only so onDisable can cancel the repeating save.
     */
    private BukkitTask autosaveTask;

    // Acid Island identity: the acid ocean, the tide and purification.
    private AcidService acidService;
    private AcidTideService acidTideService;
    private PurifierService purifierService;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml if none exists, so the migrator below always has a file to
        // update and reloadConfig reads the migrated result.
        saveDefaultConfig();
        migrateConfigFiles();
        reloadConfig();
        messages = new Messages(this);
        // Created before anything else checks limits(); until this line limits() answers with the
        // full limits.
        licenseService = new LicenseService(this);
        licenseService.start();
        economyService = new EconomyService(this);
        suiteBridge = new SuiteBridge(this);
        // Needs messages and the economy service, and must load before the island manager, which
        // takes its starting bank balance from it.
        configManager = new ConfigManager(this, messages, economyService);
        configManager.loadAll();
        // Must exist before loadOrCreateAcidIslandWorld, which reads sea level, floor, water
        // material and biome from its settings to build the generator.
        acidService = new AcidService(this);

        String worldName = getConfig().getString("island.world-name", "acidisland_world");
        acidIslandWorldName = worldName;
        // Defaults used when the keys are absent: 250 blocks between islands, height 100 and a
        // starting border radius of 20.
        int islandSpacing = getConfig().getInt("island.spacing", 250);
        int islandHeight = getConfig().getInt("island.height", 100);
        int startingBorder = getConfig().getInt("island.starting-radius", 20);

        // The world must be loaded before the spawn steps below, because getSpawnLocation resolves
        // the configured world by name and falls back to the first world when it is missing.
        loadOrCreateAcidIslandWorld(worldName);
        // The private nether and end worlds are created only when the license check passes for
        // this feature label together with the privateDimensions limit.
        if (licenseService.feature("Nether ed End privati", limits().privateDimensions())) loadOrCreatePrivateDimensionWorlds();
        // Before applyWorldSpawn(), so the world spawn points at the finished spawn point.
        ensureSpawnPlatform(worldName);
        applyWorldSpawn();

        // All SQL repositories share this one Database; only the player repository is kept as a
        // field, the others are handed straight to the services that use them.
        database = new Database(this);
        databaseWriter = new DatabaseWriter(this);
        IslandRepository islandRepository = new SqlIslandRepository(database, this);
        UpgradeRepository upgradeRepository = new SqlUpgradeRepository(database, this);
        MissionRepository missionRepository = new SqlMissionRepository(database, this);
        playerRepository = new SqlPlayerRepository(database, this);
        LikeRepository likeRepository = new SqlLikeRepository(database, this);
        PlayerPerkRepository playerPerkRepository = new SqlPlayerPerkRepository(database, this);
        BankRepository bankRepository = new SqlBankRepository(database, this);
        // The island manager receives the spacing, height, border, world name and starting bank
        // balance read above, and the shared async writer for later saves.
        islandManager = new IslandManager(this, islandRepository, databaseWriter, islandSpacing, islandHeight,
                startingBorder, worldName, configManager.getBankStartingBalance());

        // Each saved island is registered first, then its upgrade levels keyed by island id are
        // merged in; putAll overwrites any level already present on the island object.
        for (Island island : islandRepository.loadAll()) {
            islandManager.registerLoadedIsland(island);
            island.getUpgradeLevels().putAll(upgradeRepository.loadLevels(island.getId()));
        }

        pendingInvites = new PendingInvites();
        menuManager = new MenuManager();
        missionService = new MissionService(this, missionRepository, islandManager, configManager);
        upgradeService = new UpgradeService(this, islandManager, upgradeRepository, economyService, missionService);
        // Must be created before ensureHubSchematic, which asks it for the schematic file and
        // pastes through it.
        schematicService = new SchematicService(this);
        // If the hub schematic is configured and the spawn area is clear, paste it now (async).
        ensureHubSchematic();
        scoreboardService = new ScoreboardService(this);
        islandChatService = new IslandChatService(this);
        likeService = new LikeService(this, likeRepository);
        leaderboardService = new LeaderboardService(this);
        playerPerkService = new PlayerPerkService(this, playerPerkRepository);
        chatInputPrompt = new ChatInputPrompt(this);
        bankService = new BankService(this, bankRepository);
        generatorService = new GeneratorService(this);
        deleteCooldownService = new DeleteCooldownService(this, playerRepository);
        islandRulesService = new IslandRulesService(this, islandRepository);
        adminConfigWriter = new AdminConfigWriter(this, configManager);
        islandEnvironmentService = new IslandEnvironmentService(this);
        privateDimensionService = new PrivateDimensionService(this);
        hubRegionService = new HubRegionService(this);
        acidTideService = new AcidTideService(this);
        purifierService = new PurifierService(this);

        // The command shares the island manager, messages and invite store with the rest of the
        // plugin.
        IslandCommand islandCommand = new IslandCommand(this, islandManager, messages, pendingInvites);
        PluginCommand islandPluginCommand = getCommand("island");
        // getCommand returns null when the command is not declared in plugin.yml; the plugin keeps
        // enabling without it and only logs the problem.
        if (islandPluginCommand != null) {
            islandPluginCommand.setExecutor(islandCommand);
            islandPluginCommand.setTabCompleter(islandCommand);
        } else {
            getLogger().severe("Command 'island' not found in plugin.yml: something is wrong with the plugin jar.");
        }

        Bukkit.getPluginManager().registerEvents(new IslandProtectionListener(this, islandManager,
                configManager, messages, worldName), this);
        // The menu manager is itself a listener, as is the chat input prompt below; both handle
        // events for menus and prompts opened elsewhere.
        Bukkit.getPluginManager().registerEvents(menuManager, this);
        // Mission events are tracked only when the license check passes for this label and the
        // missions limit; without it no mission progress is recorded from events.
        if (licenseService.feature("missioni", limits().missions())) {
            Bukkit.getPluginManager().registerEvents(new MissionListener(missionService), this);
        }
        Bukkit.getPluginManager().registerEvents(new IslandLevelListener(this, islandManager, configManager), this);
        Bukkit.getPluginManager().registerEvents(
                new PlayerJoinListener(this, playerRepository, scoreboardService), this);
        Bukkit.getPluginManager().registerEvents(new IslandChatListener(islandChatService), this);
        Bukkit.getPluginManager().registerEvents(chatInputPrompt, this);
        // The generator listener follows the same rule, gated on the generators limit.
        if (licenseService.feature("generatore a prestigi", limits().generators())) {
            Bukkit.getPluginManager().registerEvents(new GeneratorListener(this), this);
        }
        Bukkit.getPluginManager().registerEvents(new IslandRulesListener(this), this);
        Bukkit.getPluginManager().registerEvents(new DeathRespawnListener(this), this);
        // The portal guard depends on the privateDimensions limit alone, without going through the
        // feature check used for the worlds at startup.
        if (limits().privateDimensions()) {
            Bukkit.getPluginManager().registerEvents(new PortalGuardListener(this), this);
        }
        Bukkit.getPluginManager().registerEvents(new HubGuardListener(this), this);
        Bukkit.getPluginManager().registerEvents(new VoidFallCatchListener(this), this);
        Bukkit.getPluginManager().registerEvents(new AcidCrystalListener(this), this);

        // Timed services start only after every listener and dependency above is in place.
        suiteBridge.enable();
        scoreboardService.start();
        islandEnvironmentService.start();
        acidService.start();
        acidTideService.start();
        purifierService.start();

        // Placeholders are registered only when PlaceholderAPI is loaded; both identifiers resolve
        // through the same expansion code.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new ShadowAcidIslandExpansion(this, "shadowacidisland").register();
            // Both names register the very same expansion.
            new ShadowAcidIslandExpansion(this, "sai").register();
            getLogger().info("Placeholders registered with PlaceholderAPI (%shadowacidisland_...% and %sai_...%, identical).");
        }
        // Re-render the board for anyone already online on a reload.
        for (Player online : Bukkit.getOnlinePlayers()) {
            boolean shown = playerRepository.loadScoreboardEnabled(
                    online.getUniqueId(), configManager.getScoreboardConfig().enabledByDefault());
            if (shown) scoreboardService.show(online);
        }

        // Periodic world save every two minutes.
        int saveIntervalTicks = 2400;
        // Runs on the main thread; the world is looked up by name each time and skipped if it is
        // not loaded.
        autosaveTask = Bukkit.getScheduler().runTaskTimer(this, () -> {
            World saveIslandWorld = Bukkit.getWorld(acidIslandWorldName);
            if (saveIslandWorld != null) saveIslandWorld.save();
        }, saveIntervalTicks, saveIntervalTicks);

        getLogger().info(getName() + " enabled. Acid ocean world: " + worldName
                + " (sea level " + acidService.settings().seaLevel() + ").");
    }

    @Override
    public void onDisable() {
        // Every field is null-checked because enabling may have stopped partway, leaving later
        // services unset.
        if (suiteBridge != null) suiteBridge.disable();
        if (autosaveTask != null) autosaveTask.cancel();
        if (scoreboardService != null) scoreboardService.stop();
        if (islandEnvironmentService != null) islandEnvironmentService.stop();
        if (acidService != null) acidService.stop();
        if (acidTideService != null) acidTideService.stop();
        // flush runs before stop, so the purifier's pending state is written out before its task
        // ends.
        if (purifierService != null) {
            purifierService.flush();
            purifierService.stop();
        }
        // Drain the async writer first, then flush the islands directly, all before the
        // database is closed below.
        if (databaseWriter != null) databaseWriter.shutdown();
        // After the writer has drained, remaining island state is written directly, on this
        // thread, before the connection closes.
        if (islandManager != null) islandManager.flushAllSynchronously();
        // The world name may be null if enabling stopped before it was read from config.
        World saveIslandWorld = acidIslandWorldName != null ? Bukkit.getWorld(acidIslandWorldName) : null;
        if (saveIslandWorld != null) saveIslandWorld.save();
        if (database != null) database.close();
        getLogger().info(getName() + " disabled.");
    }

    public IslandManager getIslandManager() { return islandManager; }

    public Messages getMessages() { return messages; }

    public Database getDatabase() { return database; }

    public DatabaseWriter getDatabaseWriter() { return databaseWriter; }

    public PendingInvites getPendingInvites() { return pendingInvites; }

    public ConfigManager getConfigManager() { return configManager; }

    public MenuManager getMenuManager() { return menuManager; }

    public EconomyService getEconomyService() { return economyService; }

    public UpgradeService getUpgradeService() { return upgradeService; }

    public MissionService getMissionService() { return missionService; }

    public SchematicService getSchematicService() { return schematicService; }

    public PlayerRepository getPlayerRepository() { return playerRepository; }

    public ScoreboardService getScoreboardService() { return scoreboardService; }

    public IslandChatService getIslandChatService() { return islandChatService; }

    public LikeService getLikeService() { return likeService; }

    public LeaderboardService getLeaderboardService() { return leaderboardService; }

    public PlayerPerkService getPlayerPerkService() { return playerPerkService; }

    public ChatInputPrompt getChatInputPrompt() { return chatInputPrompt; }

    public BankService getBankService() { return bankService; }

    public GeneratorService getGeneratorService() { return generatorService; }

    public DeleteCooldownService getDeleteCooldownService() { return deleteCooldownService; }

    public IslandRulesService getIslandRulesService() { return islandRulesService; }

    public AdminConfigWriter getAdminConfigWriter() { return adminConfigWriter; }

    public AdminConfirmPrompt getAdminConfirmPrompt() { return adminConfirmPrompt; }

    public IslandEnvironmentService getIslandEnvironmentService() { return islandEnvironmentService; }

    public LicenseService getLicense() { return licenseService; }

    /** Shortcut: the limits of the current license, or the full limits before the license service exists. */
    public Limits limits() { return licenseService == null ? Limits.FULL : licenseService.limits(); }

    public SuiteBridge getSuiteBridge() { return suiteBridge; }

    public String getAcidIslandWorldName() { return acidIslandWorldName; }

    public HubRegionService getHubRegionService() { return hubRegionService; }

    public PrivateDimensionService getPrivateDimensionService() { return privateDimensionService; }

    public AcidService getAcidService() { return acidService; }

    public AcidTideService getAcidTideService() { return acidTideService; }

    public PurifierService getPurifierService() { return purifierService; }

    /**
     * Tide damage multiplier for the given source; exactly {@code 1.0} when the tide service
     * is missing or disabled.
     */
    public double tideDamageMultiplier(boolean water) {
        // Falls back to a neutral 1.0 so callers can multiply damage unconditionally, whether or
        // not the tide service exists or is enabled.
        return (acidTideService == null || !acidTideService.isEnabled())
                ? 1.0
                : acidTideService.damageMultiplier(water);
    }

    /**
     * Multiplier for purifier charge drain; exactly {@code 1.0} when the tide service is
     * missing or disabled.
     */
    public double tidePurifierDrainMultiplier() {
        // Same neutral fallback as the damage multiplier, for purifier charge drain.
        return (acidTideService == null || !acidTideService.isEnabled())
                ? 1.0
                : acidTideService.purifierDrainMultiplier();
    }

    /**
     * Whether water at {@code where} is purified; {@code false} when the purifier service
     * does not exist yet.
     */
    public boolean isWaterPurifiedAt(Location where) {
        // Short-circuits so a call made before the purifier service exists returns false instead
        // of failing.
        return purifierService != null && purifierService.isPurified(where);
    }

    /**
     * Re-reads config, messages, acid ocean tuning, and scoreboard content and
     * reapplies the scoreboard enable state to everyone online.
     */
    public void reloadContent() {
        // Same order as onEnable: migrate the files first so reloadConfig and the loaders below
        // read the updated content.
        migrateConfigFiles();
        reloadConfig();
        messages.reload();
        configManager.loadAll();
        // Each acid-related service is reloaded only if it exists, so a reload after a partial
        // enable skips the missing ones.
        if (acidService != null) acidService.reload();
        if (acidTideService != null) acidTideService.reload();
        if (purifierService != null) purifierService.reload();
        if (scoreboardService != null) {
            // Restart so the rendered template picks up the reloaded scoreboard config,
            // then restore per-player show/hide preferences from the DB.
            scoreboardService.stop();
            scoreboardService.start();
            for (Player online : Bukkit.getOnlinePlayers()) {
                // Players whose board is already visible after start are skipped, so nobody is
                // shown twice; the rest get their stored preference.
                if (scoreboardService.isVisible(online.getUniqueId())) continue; // kept showing across the restart
                boolean shown = playerRepository.loadScoreboardEnabled(
                        online.getUniqueId(), configManager.getScoreboardConfig().enabledByDefault());
                if (shown) scoreboardService.show(online);
            }
        }
    }

    /**
     * Updates the configuration files and never kills the boot: if anything throws here,
     * the plugin still enables with the existing files.
     */
    private void migrateConfigFiles() {
        try {
            // Receives the data folder, the plugin's own jar file and the logger.
            new ConfigMigrator(getDataFolder(), getFile(), getLogger()).run();
        } catch (Throwable migrationError) {
            getLogger().log(Level.WARNING,
                    "Could not update the configuration files: the plugin starts anyway,"
                            + " with the files exactly as they are.", migrationError);
        }
    }

    /**
     * Reads the global spawn point (the hub) from config {@code spawn:}; falls back to the
     * first world's spawn when the section or its world is missing, and null when no world
     * is loaded at all.
     */
    public Location getSpawnLocation() {
        // Reads yaw and pitch as doubles and narrows them to float; missing x, y, z, yaw or pitch
        // keys read as 0.0.
        ConfigurationSection spawnSection = getConfig().getConfigurationSection("spawn");
        if (spawnSection != null) {
            World spawnWorld = Bukkit.getWorld(spawnSection.getString("world", ""));
            if (spawnWorld != null) {
                double spawnX = spawnSection.getDouble("x");
                double spawnY = spawnSection.getDouble("y");
                double spawnZ = spawnSection.getDouble("z");
                float spawnYaw = (float) spawnSection.getDouble("yaw");
                float spawnPitch = (float) spawnSection.getDouble("pitch");
                return new Location(spawnWorld, spawnX, spawnY, spawnZ, spawnYaw, spawnPitch);
            }
        }
        // Logged on every fallback call, and this method runs several times during onEnable, so
        // the warning can repeat.
        getLogger().warning("The 'spawn' section of config.yml is missing or names a world that does not exist: "
                + "using the default world's spawn.");
        // The first entry of Bukkit.getWorlds is the server's main world; null comes back only
        // when no world is loaded.
        return Bukkit.getWorlds().isEmpty() ? null : Bukkit.getWorlds().get(0).getSpawnLocation();
    }

    private void applyWorldSpawn() {
        // Sets the spawn of whichever world the configured location lies in, which need not be the
        // acid world.
        Location worldSpawn = getSpawnLocation();
        if (worldSpawn == null || worldSpawn.getWorld() == null) return;
        worldSpawn.getWorld().setSpawnLocation(worldSpawn);
    }

    /**
     * When {@code spawn:} points into the acid-island world and no hub schematic is configured:
     * builds a platform under the spawn if the block there is air or water. Any solid ground
     * is left as-is.
     */
    private void ensureSpawnPlatform(String worldName) {
        // Runs before applyWorldSpawn but reads the same config, so the platform sits under the
        // spawn that is set next.
        Location worldSpawn = getSpawnLocation();
        if (worldSpawn == null || worldSpawn.getWorld() == null) return;
        // Only acts when the spawn lies in the acid-island world; spawns in other worlds are left
        // untouched.
        if (!worldSpawn.getWorld().getName().equals(worldName)) return;
        // A configured hub schematic replaces the platform.
        String schematicName = getConfig().getString("spawn.schematic", "");
        if (schematicName != null && !schematicName.isBlank()) return;

        // Example: a spawn at 0, 101, 0 checks and builds at y 100, the block the player stands
        // on.
        int centerX = worldSpawn.getBlockX();
        int groundY = worldSpawn.getBlockY() - 1; // the player stands just above this block
        int centerZ = worldSpawn.getBlockZ();
        // Only the centre block is tested; if it is anything other than air, cave air or water,
        // nothing is built.
        if (!isBuildable(worldSpawn.getWorld().getBlockAt(centerX, groundY, centerZ).getType())) return;

        // Negative radii clamp to 0, which builds a single block; the default radius 4 builds a 9
        // by 9 square of 81 blocks.
        int platformRadius = Math.max(0, getConfig().getInt("spawn.platform-radius", 4));
        // matchMaterial returns null for an unknown name, which is caught just below and replaced
        // with smooth quartz.
        Material platformMaterial = Material.matchMaterial(
                getConfig().getString("spawn.platform-material", "SMOOTH_QUARTZ"));
        if (platformMaterial == null) {
            getLogger().warning("'spawn.platform-material' in config.yml is not a valid material: using SMOOTH_QUARTZ.");
            platformMaterial = Material.SMOOTH_QUARTZ;
        }
        for (int offsetX = -platformRadius; offsetX <= platformRadius; offsetX++) {
            for (int offsetZ = -platformRadius; offsetZ <= platformRadius; offsetZ++) {
                // Passing false skips physics updates, so neighbouring blocks such as water are
                // not updated as each platform block is placed.
                worldSpawn.getWorld().getBlockAt(centerX + offsetX, groundY, centerZ + offsetZ)
                        .setType(platformMaterial, false);
            }
        }
        // Reports the standing height, one above the platform layer.
        getLogger().info("Built a spawn platform at " + centerX + "," + (groundY + 1) + "," + centerZ + ".");
    }

    /**
     * Admin-defined hub: if {@code spawn.schematic} names a schematic and WorldEdit/FastAsyncWorldEdit
     * is present, paste it at the spawn point. Skipped if something is built on the spawn area,
     * so it never destroys an existing hub or island. Without WorldEdit or without the file it
     * is a no-op.
     */
    private void ensureHubSchematic() {
        String schematicName = getConfig().getString("spawn.schematic", "");
        if (schematicName == null || schematicName.isBlank()) return;
        Location worldSpawn = getSpawnLocation();
        if (worldSpawn == null || worldSpawn.getWorld() == null) return;
        // The clear-area test looks at the spawn's own layer, not the block below it as the
        // platform check does.
        if (!isAreaClear(worldSpawn)) return; // never paste over an existing hub/island area
        // A null result is treated as WorldEdit and FastAsyncWorldEdit both being absent; a
        // non-null file may still not exist on disk, which is checked next.
        File hubSchem = schematicService.worldEditSchematic(schematicName);
        if (hubSchem == null) {
            getLogger().info("spawn.schematic ('" + schematicName + "'): WorldEdit/FastAsyncWorldEdit is not installed, the hub stays the quartz platform.");
            return;
        }
        if (!hubSchem.exists()) {
            getLogger().info("spawn.schematic ('" + schematicName + "') is not in " + hubSchem.getParent() + ": the hub stays the quartz platform.");
            return;
        }
        getLogger().info("Pasting the hub ('" + schematicName + "') at the spawn point...");
        // The paste completes asynchronously; onEnable goes on without waiting, and the callback
        // only logs the outcome.
        schematicService.paste(hubSchem, worldSpawn).thenAccept(success ->
                getLogger().info(success ? "Hub pasted." : "Pasting the hub failed: see the error above."));
    }

    /**
     * True when every block in the layer at the spawn height around the spawn is air or water.
     */
    private boolean isAreaClear(Location centre) {
        // A radius of 8 checks a 17 by 17 layer, 289 blocks, and stops at the first occupied one.
        int radius = 8, cx = centre.getBlockX(), groundY = centre.getBlockY(), cz = centre.getBlockZ();
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++)
                if (!isBuildable(centre.getWorld().getBlockAt(cx + x, groundY, cz + z).getType())) return false;
        return true;
    }

    private static boolean isBuildable(Material material) {
        // Anything else, including lava and void air, counts as built on and blocks the platform
        // or hub paste.
        return material == Material.AIR || material == Material.WATER || material == Material.CAVE_AIR;
    }

    private void loadOrCreateAcidIslandWorld(String worldName) {
        World existingWorld = Bukkit.getWorld(worldName);
        // An already loaded world is kept as-is; the acid generator is attached only when the
        // world is created or loaded here.
        if (existingWorld != null) return;
        AcidSettings acid = acidService.settings();
        WorldCreator worldCreator = new WorldCreator(worldName);
        worldCreator.generator(new AcidOceanGenerator(acid.seaLevel(), acid.seaBottomY(),
                acid.waterMaterial(), acid.floorMaterial(), acid.biome()));
        worldCreator.environment(World.Environment.NORMAL);
        // createWorld loads the world from disk if its folder exists, otherwise generates it with
        // the acid ocean generator.
        World created = Bukkit.createWorld(worldCreator);
        if (created != null) {
            // The two false flags turn off natural monster and animal spawning in this world.
            created.setSpawnFlags(false, false);
            // World spawn just above the configured island height.
            created.setSpawnLocation(0, getConfig().getInt("island.height", 100) + 1, 0);
        }
    }

    private void loadOrCreatePrivateDimensionWorlds() {
        String netherWorldName =
                getConfig().getString("island.private-nether-world-name", "acidisland_world_nether");
        String endWorldName =
                getConfig().getString("island.private-end-world-name", "acidisland_world_the_end");
        // Each private dimension gets its own void world, with the biome given here and the
        // matching environment.
        createVoidWorldIfMissing(netherWorldName, World.Environment.NETHER, Biome.NETHER_WASTES);
        createVoidWorldIfMissing(endWorldName, World.Environment.THE_END, Biome.THE_END);
    }

    private void createVoidWorldIfMissing(String worldName, World.Environment environment, Biome biome) {
        // Already loaded worlds are returned early, exactly as for the acid world.
        if (Bukkit.getWorld(worldName) != null) return;
        WorldCreator worldCreator = new WorldCreator(worldName);
        worldCreator.generator(new VoidGenerator(biome));
        worldCreator.environment(environment);
        World created = Bukkit.createWorld(worldCreator);
        // Natural mob and animal spawning is turned off, as in the acid world.
        if (created != null) created.setSpawnFlags(false, false);
    }
}
