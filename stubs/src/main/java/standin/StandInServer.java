// Stand-in for the Minecraft server (CraftServer): the in-memory host behind org.bukkit.Bukkit.
package standin;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.boss.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.*;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements Server {
    final Logger logger = Logger.getLogger("Minecraft");
    final Thread mainThread = Thread.currentThread();
    final File root;
    final boolean echo;
    final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    final List<StandInEntity> entities = new CopyOnWriteArrayList<>();
    final Map<String, PluginCommand> commands = new HashMap<>();
    final StandInScheduler scheduler = new StandInScheduler(this);
    final StandInPluginManager pluginManager = new StandInPluginManager(this);
    final Map<Class<?>, Object> services = new HashMap<>();
    final Scoreboard mainBoard = StandInBoards.board();
    final List<Throwable> errors = new CopyOnWriteArrayList<>();
    public final List<StandInBoards.Bar> bars = new CopyOnWriteArrayList<>();
    private final StandInConsole console = new StandInConsole(this);
    private JavaPlugin main;

    public StandInServer(File root, boolean echo) {
        this.root = root;
        this.echo = echo;
        HandlerList.unregisterAll();
        Bukkit.setServer(this);
        createWorld(new WorldCreator("world"));
        createWorld(new WorldCreator("world_nether").environment(World.Environment.NETHER));
        createWorld(new WorldCreator("world_the_end").environment(World.Environment.THE_END));
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin load() throws Exception {
        Map<String, Object> yml;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = String.valueOf(yml.get("name"));
        PluginDescriptionFile description = new PluginDescriptionFile(name, String.valueOf(yml.get("version")), String.valueOf(yml.get("main")));
        main = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        main.init(this, description, new File(root, "plugins/" + name), new File("target/" + name + "-" + description.getVersion() + ".jar"));
        pluginManager.plugins.put(name, main);
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((label, spec) -> {
            PluginCommand command = new PluginCommand(label, main);
            Map<String, Object> s = spec == null ? Map.of() : spec;
            if (s.get("usage") != null) command.setUsage(String.valueOf(s.get("usage")));
            if (s.get("permission") != null) command.setPermission(String.valueOf(s.get("permission")));
            commands.put(label.toLowerCase(Locale.ROOT), command);
            if (s.get("aliases") instanceof List<?> aliases) aliases.forEach(a -> commands.putIfAbsent(String.valueOf(a).toLowerCase(Locale.ROOT), command));
        });
        pluginManager.permissions.putAll((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of()));
        return main;
    }

    public JavaPlugin plugin() { return main; }

    public Plugin installDummy(String name) {
        JavaPlugin dummy = new JavaPlugin() { };
        dummy.init(this, new PluginDescriptionFile(name, "1.0", "standin.Dummy"), new File(root, "plugins/" + name), null);
        dummy.getDataFolder().mkdirs();
        pluginManager.plugins.put(name, dummy);
        dummy.setEnabled(true);
        return dummy;
    }

    public <T> void registerService(Class<T> service, T provider) { services.put(service, provider); }

    public void stop() {
        for (Player p : getOnlinePlayers()) quit(p.getName());
        for (Plugin p : pluginManager.plugins.values()) pluginManager.disable(p);
        scheduler.shutdown();
    }


    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            scheduler.tick();
            worlds.values().forEach(StandInWorld::tick);
            for (StandInPlayer p : players.values()) {
                if (p.online && !p.isDead() && p.location.getY() < p.getWorld().getMinHeight() - 64) p.hurt(4, null, EntityDamageEvent.DamageCause.VOID);
            }
        }
    }

    public List<Throwable> errors() { return errors; }
    public StandInConsole console() { return console; }
    public StandInPlayer player(String name) { return players.get(name.toLowerCase(Locale.ROOT)); }
    public StandInWorld world(String name) { return worlds.get(name); }
    Location getSpawn() { return worlds.get("world").getSpawnLocation(); }

    public StandInPlayer join(String name, boolean op) {
        StandInPlayer p = players.computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> new StandInPlayer(this, name, getSpawn()));
        p.op = op;
        p.online = true;
        pluginManager.callEvent(new PlayerJoinEvent(p, name + " joined the game"));
        p.playedBefore = true;
        // The logged line ignores any join message a listener sets, and no player is sent one,
        // unlike a real server, which broadcasts the event's join message.
        log(name + " joined the game");
        return p;
    }

    public void quit(String name) {
        StandInPlayer p = player(name);
        if (p == null || !p.online) return;
        p.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(p, name + " left the game"));
        p.online = false;
        // As with joining, the event's quit message is neither used nor broadcast.
        log(name + " left the game");
    }

    public boolean command(CommandSender sender, String line) {
        String[] args = line.split(" ");
        PluginCommand command = commands.get(args[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        String perm = command.getPermission();
        if (perm != null && !sender.hasPermission(perm)) {
            // A permission message set on the command is never used; this fixed text is always
            // sent instead.
            sender.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform this command.");
            return true;
        }
        try {
            if (!command.getExecutor().onCommand(sender, command, args[0], Arrays.copyOfRange(args, 1, args.length))) {
                for (String usage : command.getUsage().replace("<command>", args[0]).split("\n")) sender.sendMessage(usage);
            }
        } catch (Throwable t) {
            error("Unhandled exception executing command '" + line + "' in plugin " + command.getPlugin().getName(), t);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        // No completer, or a null result, gives an empty list here, whereas Bukkit falls back to
        // the names of online players that match the last argument.
        if (command == null || command.getTabCompleter() == null) return List.of();
        List<String> result = command.getTabCompleter().onTabComplete(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return result == null ? List.of() : result;
    }

    public void chat(StandInPlayer p, String text) throws InterruptedException {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, p, text);
        Thread chat = new Thread(() -> pluginManager.callEvent(event), "Async Chat Thread");
        chat.start();
        chat.join();
        if (event.isCancelled()) return;
        // Every online player gets the original text in a fixed format, whatever message, format
        // or recipients the listeners set on the event, unlike a real server, which uses those
        // event values.
        getOnlinePlayers().forEach(r -> r.sendMessage("<" + p.getName() + "> " + text));
        log("<" + p.getName() + "> " + text);
    }

    public boolean move(StandInPlayer p, Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(p, p.getLocation(), to);
        Location before = p.location;
        pluginManager.callEvent(event);
        // A teleport made by a listener wins over the step, as on a real server.
        if (!event.isCancelled() && p.location == before) p.location = event.getTo().clone();
        return !event.isCancelled();
    }

    public boolean breakBlock(StandInPlayer p, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, p);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return false;
        Material type = block.getType();
        block.setType(Material.AIR);
        // The drop is one item of the block's own material, with no loot tables, tools or the
        // event's drop setting taken into account, unlike a real server.
        if (p.getGameMode() != GameMode.CREATIVE && !type.isAir() && type != Material.WATER) block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(type));
        return true;
    }

    public boolean place(StandInPlayer p, Block block, Material type) {
        BlockState replaced = block.getState();
        block.setType(type);
        BlockPlaceEvent event = new BlockPlaceEvent(block, p);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            replaced.update(true, false);
            return false;
        }
        // One matching item is removed from anywhere in the inventory, whereas Bukkit takes it
        // from the hand that placed the block.
        if (p.getGameMode() != GameMode.CREATIVE) p.getInventory().removeItem(new ItemStack(type));
        return true;
    }

    public InventoryClickEvent click(StandInPlayer p, int rawSlot, ClickType click) {
        InventoryClickEvent event = new InventoryClickEvent(p.getOpenInventory(), rawSlot, click);
        pluginManager.callEvent(event);
        return event;
    }

    public void die(StandInPlayer p) {
        if (!p.isDead()) p.hurt(1000, null, EntityDamageEvent.DamageCause.KILL);
    }

    public void respawn(StandInPlayer p) {
        PlayerRespawnEvent event = new PlayerRespawnEvent(p, getSpawn());
        pluginManager.callEvent(event);
        p.location = event.getRespawnLocation().clone();
        p.dead = false;
        // Health is reset to a fixed 20 rather than to the player's maximum health.
        p.health = 20;
    }

    public boolean portal(StandInPlayer p, World.Environment env) {
        Location from = p.getLocation();
        boolean nether = env == World.Environment.NETHER;
        // Destinations are computed directly, with no search for or creation of a portal: NETHER
        // always divides x and z by 8 at height 64, even from the nether itself, and any other
        // environment leads to the same end spot.
        Location to = nether ? new Location(getWorld("world_nether"), from.getX() / 8, 64, from.getZ() / 8) : new Location(getWorld("world_the_end"), 100.5, 49, 0.5);
        PlayerPortalEvent event = new PlayerPortalEvent(p, from, to, nether ? PlayerTeleportEvent.TeleportCause.NETHER_PORTAL : PlayerTeleportEvent.TeleportCause.END_PORTAL);
        pluginManager.callEvent(event);
        if (event.isCancelled() || event.getTo() == null) return false;
        p.location = event.getTo().clone();
        return true;
    }

    public LivingEntity spawn(String type, Location where, CreatureSpawnEvent.SpawnReason reason) {
        StandInLiving mob = StandInEntity.create(this, type, where);
        CreatureSpawnEvent event = new CreatureSpawnEvent(mob, reason);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return null;
        entities.add(mob);
        return mob;
    }

    public void hit(Entity attacker, LivingEntity victim, double damage) {
        ((StandInLiving) victim).hurt(damage, attacker, EntityDamageEvent.DamageCause.ENTITY_ATTACK);
    }

    public boolean form(Block block, Material type) {
        BlockState state = block.getState();
        state.setType(type);
        BlockFormEvent event = new BlockFormEvent(block, state);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return false;
        event.getNewState().update(true, false);
        return true;
    }

    void log(String line) {
        if (echo) System.out.println(line);
    }

    void error(String what, Throwable cause) {
        errors.add(cause);
        logger.log(Level.SEVERE, what, cause);
    }

    static UUID offlineId(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }


    public Collection<StandInPlayer> getOnlinePlayers() { return players.values().stream().filter(p -> p.online).toList(); }
    public Player getPlayer(UUID id) { return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null); }
    public Player getPlayerExact(String name) { StandInPlayer p = player(name); return p != null && p.online ? p : null; }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (StandInPlayer p : players.values()) if (p.getUniqueId().equals(id)) return p;
        return new StandInOfflinePlayer(id, null);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer p = player(name);
        return p != null ? p : new StandInOfflinePlayer(offlineId(name), name);
    }

    public World getWorld(String name) { return worlds.get(name); }
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
    public World createWorld(WorldCreator creator) { return worlds.computeIfAbsent(creator.name(), n -> new StandInWorld(this, creator)); }
    public PluginManager getPluginManager() { return pluginManager; }
    public StandInScheduler getScheduler() { return scheduler; }

    @SuppressWarnings("unchecked")
    public ServicesManager getServicesManager() {
        return new ServicesManager() {
            public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
                return services.containsKey(service) ? new RegisteredServiceProvider<>((T) services.get(service)) : null;
            }
        };
    }

    public ScoreboardManager getScoreboardManager() {
        return new ScoreboardManager() {
            public Scoreboard getMainScoreboard() { return mainBoard; }
            public Scoreboard getNewScoreboard() { return StandInBoards.board(); }
        };
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        StandInBoards.Bar bar = new StandInBoards.Bar(title, color);
        bars.add(bar);
        return bar;
    }
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandInInventory(owner, size, title); }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }
    public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }
    public int getPort() { return 25565; }
}
