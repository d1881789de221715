// Stand-in for the Minecraft server (CraftServer): the in-memory host behind org.bukkit.Bukkit.
package standin;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.boss.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;

public final class StandInServer implements Server {
    final Logger logger = Logger.getLogger("Minecraft");
    final Thread mainThread = Thread.currentThread();
    final File root;
    final boolean echo;
    final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    final List<StandInEntity> entities = new CopyOnWriteArrayList<>();
    final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    final StandInScheduler scheduler = new StandInScheduler(this);
    final StandInPluginManager pluginManager = new StandInPluginManager(this);
    final StandInServices services = new StandInServices();
    final ScoreboardManager scoreboards = new StandInBoards.Manager();
    final List<Throwable> errors = new CopyOnWriteArrayList<>();
    private final StandInSender console = new StandInSender(this);
    private JavaPlugin main;

    /** Files go under root (plugins/NAME for each plug-in); echo prints every message and log line to stdout. */
    public StandInServer(File root, boolean echo) {
        this.root = root;
        this.echo = echo;
        HandlerList.unregisterAll();
        Bukkit.setServer(this);
        createWorld(new WorldCreator("world"));
        createWorld(new WorldCreator("world_nether").environment(World.Environment.NETHER));
        createWorld(new WorldCreator("world_the_end").environment(World.Environment.THE_END));
    }

    /** Loads the plug-in that plugin.yml on the class path names; getFile() is target/NAME-VERSION.jar. */
    public JavaPlugin load() throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        main = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        main.init(this, description, new File(root, "plugins/" + description.getName()),
                new File("target/" + description.getName() + "-" + description.getVersion() + ".jar"));
        pluginManager.plugins.put(description.getName(), main);
        description.getCommands().forEach((name, spec) -> {
            PluginCommand command = new PluginCommand(name, main);
            if (spec.get("usage") != null) command.setUsage(String.valueOf(spec.get("usage")));
            if (spec.get("permission") != null) command.setPermission(String.valueOf(spec.get("permission")));
            if (spec.get("aliases") instanceof List<?> aliases) aliases.forEach(a -> command.getAliases().add(String.valueOf(a)));
            else if (spec.get("aliases") != null) command.getAliases().add(String.valueOf(spec.get("aliases")));
            commands.put(name.toLowerCase(Locale.ROOT), command);
            command.getAliases().forEach(a -> commands.putIfAbsent(a.toLowerCase(Locale.ROOT), command));
        });
        for (Permission p : description.getPermissions()) pluginManager.permissions.put(p.getName(), p);
        main.onLoad();
        return main;
    }

    public JavaPlugin plugin() { return main; }

    /** A named plug-in with a data folder and nothing else, standing in for Vault, PlaceholderAPI or WorldEdit. */
    public Plugin installDummy(String name) {
        JavaPlugin dummy = new JavaPlugin() { };
        dummy.init(this, new PluginDescriptionFile(name, "1.0", "standin.Dummy"), new File(root, "plugins/" + name), null);
        new File(root, "plugins/" + name).mkdirs();
        pluginManager.plugins.put(name, dummy);
        dummy.setEnabled(true);
        return dummy;
    }

    public void stop() {
        for (Player p : getOnlinePlayers()) quit(p.getName());
        for (Plugin p : pluginManager.getPlugins()) pluginManager.disablePlugin(p);
        scheduler.shutdown();
    }

    // ---- what tests and the console drive ----

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            scheduler.tick();
            for (StandInWorld w : worlds.values()) w.time++;
            for (StandInPlayer p : players.values()) {
                if (p.online && !p.isDead() && p.getLocation().getY() < p.getWorld().getMinHeight() - 64) p.hurt(4, null, EntityDamageEvent.DamageCause.VOID);
            }
        }
    }

    public List<Throwable> errors() { return errors; }
    public StandInSender console() { return console; }
    public StandInPlayer player(String name) { return players.get(name.toLowerCase(Locale.ROOT)); }

    public StandInPlayer join(String name, boolean op) {
        StandInPlayer p = players.computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> new StandInPlayer(this, name, worlds.get("world").getSpawnLocation()));
        p.setOp(op);
        p.online = true;
        PlayerJoinEvent event = new PlayerJoinEvent(p, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        p.playedBefore = true;
        log(event.getJoinMessage());
        return p;
    }

    public void quit(String name) {
        StandInPlayer p = player(name);
        if (p == null || !p.online) return;
        p.closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(p, ChatColor.YELLOW + name + " left the game");
        pluginManager.callEvent(event);
        p.online = false;
        log(event.getQuitMessage());
    }

    /** Chat goes through AsyncPlayerChatEvent on another thread, as on a real server. */
    public void chat(StandInPlayer p, String text) throws InterruptedException {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, p, text, new LinkedHashSet<>(getOnlinePlayers()));
        Thread chat = new Thread(() -> pluginManager.callEvent(event), "Async Chat Thread");
        chat.start();
        chat.join();
        if (event.isCancelled()) return;
        String line = String.format(event.getFormat(), p.getDisplayName(), event.getMessage());
        event.getRecipients().forEach(r -> r.sendMessage(line));
        log(line);
    }

    public boolean move(StandInPlayer p, Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(p, p.getLocation(), to);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) p.location = event.getTo().clone();
        return !event.isCancelled();
    }

    public boolean breakBlock(StandInPlayer p, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, p);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return false;
        Material type = block.getType();
        block.setType(Material.AIR);
        if (event.isDropItems() && p.getGameMode() != GameMode.CREATIVE && type.isItem()) block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(type));
        return true;
    }

    public boolean place(StandInPlayer p, Block block, Material type) {
        BlockState replaced = block.getState();
        block.setType(type);
        BlockPlaceEvent event = new BlockPlaceEvent(block, replaced, block.getRelative(0, -1, 0), new ItemStack(type), p, true);
        pluginManager.callEvent(event);
        if (event.isCancelled() || !event.canBuild()) {
            replaced.update(true, false);
            return false;
        }
        if (p.getGameMode() != GameMode.CREATIVE) p.getInventory().removeItem(new ItemStack(type));
        return true;
    }

    /** A click in the open view: raw slots count the top inventory first, then the player's storage and hotbar. */
    public InventoryClickEvent click(StandInPlayer p, int rawSlot, ClickType click) {
        InventoryView view = p.getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, click);
        pluginManager.callEvent(event);
        ItemStack item = event.getCurrentItem();
        if (!event.isCancelled() && click.isShiftClick() && item != null) {
            Inventory other = event.getClickedInventory() == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
            view.setItem(rawSlot, null);
            other.addItem(item).values().forEach(left -> view.setItem(rawSlot, left));
        }
        return event;
    }

    public void die(StandInPlayer p) {
        if (!p.isDead()) p.hurt(p.getHealth() + 1000, null, EntityDamageEvent.DamageCause.KILL);
    }

    public void respawn(StandInPlayer p) {
        PlayerRespawnEvent event = new PlayerRespawnEvent(p, worlds.get("world").getSpawnLocation(), false);
        pluginManager.callEvent(event);
        p.location = event.getRespawnLocation().clone();
        p.dead = false;
        p.health = 20;
    }

    /** Stepping into a nether or end portal: the default target is the server's own nether or end. */
    public boolean portal(StandInPlayer p, World.Environment env) {
        Location from = p.getLocation();
        Location to = env == World.Environment.NETHER
                ? new Location(getWorld("world_nether"), from.getX() / 8, 64, from.getZ() / 8)
                : new Location(getWorld("world_the_end"), 100.5, 49, 0.5);
        PlayerPortalEvent event = new PlayerPortalEvent(p, from, to, env == World.Environment.NETHER
                ? PlayerTeleportEvent.TeleportCause.NETHER_PORTAL : PlayerTeleportEvent.TeleportCause.END_PORTAL);
        pluginManager.callEvent(event);
        if (event.isCancelled() || event.getTo() == null) return false;
        p.location = event.getTo().clone();
        return true;
    }

    public Entity spawn(EntityType type, Location where, CreatureSpawnEvent.SpawnReason reason) {
        StandInEntity entity = StandInEntity.create(this, type, where);
        if (entity instanceof LivingEntity living) {
            CreatureSpawnEvent event = new CreatureSpawnEvent(living, reason);
            pluginManager.callEvent(event);
            if (event.isCancelled()) return null;
        }
        entities.add(entity);
        return entity;
    }

    public void hit(Entity attacker, LivingEntity victim, double damage) {
        ((StandInLiving) victim).hurt(damage, attacker, EntityDamageEvent.DamageCause.ENTITY_ATTACK);
    }

    /** A block forms (lava meets water, snow, ice): BlockFormEvent decides what stays. */
    public boolean form(Block block, Material type) {
        BlockState state = block.getState();
        state.setType(type);
        BlockFormEvent event = new BlockFormEvent(block, state);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return false;
        event.getNewState().update(true);
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        return command == null ? List.of() : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    // ---- shared helpers ----

    void log(String line) {
        if (line != null && echo) System.out.println(ChatColor.stripColor(line));
    }

    void error(String what, Throwable cause) {
        errors.add(cause);
        logger.log(Level.SEVERE, what, cause);
    }

    static UUID offlineId(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    // ---- Server ----

    @Override public Collection<? extends Player> getOnlinePlayers() { return players.values().stream().filter(p -> p.online).toList(); }
    @Override public Player getPlayer(UUID id) { return players.values().stream().filter(p -> p.online && p.getUniqueId().equals(id)).findFirst().orElse(null); }
    @Override public Player getPlayerExact(String name) { StandInPlayer p = player(name); return p != null && p.online ? p : null; }

    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) return exact;
        String lower = name.toLowerCase(Locale.ROOT);
        return getOnlinePlayers().stream().filter(p -> p.getName().toLowerCase(Locale.ROOT).startsWith(lower)).findFirst().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (StandInPlayer p : players.values()) if (p.getUniqueId().equals(id)) return p;
        return new StandInOfflinePlayer(id, null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer p = player(name);
        return p != null ? p : new StandInOfflinePlayer(offlineId(name), name);
    }

    @Override public OfflinePlayer[] getOfflinePlayers() { return players.values().toArray(new OfflinePlayer[0]); }
    @Override public World getWorld(String name) { return worlds.get(name); }
    @Override public World getWorld(UUID id) { return worlds.values().stream().filter(w -> w.getUID().equals(id)).findFirst().orElse(null); }
    @Override public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    @Override
    public World createWorld(WorldCreator creator) {
        return worlds.computeIfAbsent(creator.name(), n -> new StandInWorld(this, creator));
    }

    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public StandInScheduler getScheduler() { return scheduler; }
    @Override public ServicesManager getServicesManager() { return services; }
    @Override public ScoreboardManager getScoreboardManager() { return scoreboards; }
    @Override public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) { return new StandInBoards.Bar(title, color, style); }
    @Override public Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandInInventory(owner, size, title); }
    @Override public ConsoleCommandSender getConsoleSender() { return console; }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ");
        PluginCommand command = commands.get(args[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
        } catch (Throwable t) {
            error("Unhandled exception executing command '" + commandLine + "' in plugin " + command.getPlugin().getName(), t);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    @Override
    public int broadcastMessage(String message) {
        getOnlinePlayers().forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return getOnlinePlayers().size();
    }

    @Override public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }
    @Override public Logger getLogger() { return logger; }
    @Override public String getName() { return "StandIn"; }
    @Override public String getVersion() { return "stand-in (MC: 1.21.1)"; }
    @Override public String getBukkitVersion() { return "1.21.1-R0.1-SNAPSHOT"; }
    @Override public int getMaxPlayers() { return 20; }
    @Override public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }
}
