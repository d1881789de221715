// Stand-in for the Minecraft server's console: boots the stand-in server with the plug-in, then one verb per stdin line.
package standin;

import java.io.*;
import java.util.*;
import java.util.logging.*;
import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class Console {
    private Console() { }

    public static StandInServer boot(File root, boolean echo, String... flags) throws Exception {
        StandInServer server = new StandInServer(root, echo);
        List<String> on = Arrays.asList(flags);
        if (on.contains("--vault")) {
            server.installDummy("Vault");
            server.registerService(Economy.class, new MemoryEconomy());
        }
        if (on.contains("--papi")) server.installDummy("PlaceholderAPI");
        if (on.contains("--worldedit")) server.installDummy("WorldEdit");
        JavaPlugin plugin = server.load();
        plugin.saveDefaultConfig();
        File file = new File(plugin.getDataFolder(), "config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("license.server-url", LicenseServerStandIn.start());
        config.save(file);
        server.pluginManager.enable(plugin);
        return server;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) root.removeHandler(h);
        root.addHandler(new StreamHandler(System.out, new SimpleFormatter()) {
            @Override
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                flush();
            }
        });
        StandInServer server = boot(new File("run"), true, args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            server.tick(1); // before the line: what finished while the console waited is handed back first
            if (line.trim().equals("stop")) break;
            try {
                run(server, line.replaceAll("^\\s+|[\\r\\n]+$", ""));
            } catch (Exception e) {
                System.out.println("? " + line + " -> " + e);
            }
        }
        server.stop();
    }

    static void run(StandInServer s, String line) throws Exception {
        String[] a = line.split(" +");
        if (line.isEmpty() || line.startsWith("#")) return;
        StandInPlayer p = a.length > 1 ? s.player(a[1]) : null;
        String rest = line.split(" +", 3).length > 2 ? line.split(" +", 3)[2] : "";
        switch (a[0]) {
            case "join" -> s.join(a[1], a.length > 2 && a[2].equals("op"));
            case "quit" -> s.quit(a[1]);
            case "console" -> s.command(s.console(), line.substring(8).replaceFirst("^/", ""));
            case "tick" -> s.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "chat" -> s.chat(p, rest);
            case "move" -> s.move(p, at(s, a, 2));
            case "tp" -> p.teleport(at(s, a, 2));
            case "break" -> s.breakBlock(p, p.getWorld().getBlockAt(i(a[2]), i(a[3]), i(a[4])));
            case "place" -> s.place(p, p.getWorld().getBlockAt(i(a[2]), i(a[3]), i(a[4])), Material.valueOf(a[5].toUpperCase()));
            case "click" -> s.click(p, i(a[2]), a.length < 4 || a[3].equals("left") ? ClickType.LEFT : a[3].equals("right") ? ClickType.RIGHT : ClickType.SHIFT_LEFT);
            case "give" -> p.getInventory().addItem(new ItemStack(Material.valueOf(a[2].toUpperCase()), a.length > 3 ? i(a[3]) : 1));
            case "money" -> ((Economy) s.services.get(Economy.class)).depositPlayer(p, Double.parseDouble(a[2]));
            case "lore" -> System.out.println("[lore] " + String.join(" | ", ((StandInInventory) p.openView().getTopInventory()).getItem(i(a[2])).getItemMeta().getLore()).replaceAll("\u00A7.", ""));
            case "die" -> s.die(p);
            case "respawn" -> s.respawn(p);
            case "portal" -> s.portal(p, a[2].equals("end") ? World.Environment.THE_END : World.Environment.NETHER);
            case "spawn" -> System.out.println("[spawn] " + s.spawn(a[1].toUpperCase(), at(s, a, 2), CreatureSpawnEvent.SpawnReason.NATURAL));
            case "hit" -> s.hit(p, victim(s, p, a[2]), a.length > 3 ? Double.parseDouble(a[3]) : 1);
            case "form" -> s.form(s.getWorld(a[1]).getBlockAt(i(a[2]), i(a[3]), i(a[4])), Material.valueOf(a[5].toUpperCase()));
            case "use" -> {
                org.bukkit.block.Block b = p.getWorld().getBlockAt(i(a[2]), i(a[3]), i(a[4]));
                var e = new org.bukkit.event.player.PlayerInteractEvent(p, org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK, b);
                s.pluginManager.callEvent(e);
                if (!e.isCancelled() && b.getState() instanceof org.bukkit.inventory.InventoryHolder h) p.openInventory(h.getInventory());
                System.out.println("[use] " + (e.isCancelled() ? "cancelled" : "done"));
            }
            case "bucket" -> {
                org.bukkit.block.Block b = p.getWorld().getBlockAt(i(a[2]), i(a[3]), i(a[4]));
                var e = new org.bukkit.event.player.PlayerBucketEmptyEvent(p, b);
                s.pluginManager.callEvent(e);
                if (!e.isCancelled()) p.getWorld().getBlockAt(b.getX(), b.getY() + 1, b.getZ()).setType(Material.WATER);
                System.out.println("[bucket] " + (e.isCancelled() ? "cancelled" : "water above"));
            }
            case "where" -> System.out.println("[where] " + p.getName() + " " + p.getLocation() + " health " + p.getHealth() + (p.hasPotionEffect(org.bukkit.potion.PotionEffectType.SLOWNESS) ? " slowed" : "")
                    + s.bars.stream().filter(b -> b.players.contains(p)).map(b -> " bar \"" + b.title.replaceAll("\u00A7.", "") + "\" " + b.color + " " + b.progress).reduce("", String::concat));
            case "papi" -> System.out.println("[papi] " + PlaceholderAPI.setPlaceholders(p, rest));
            case "tab" -> System.out.println("[tab] " + s.tabComplete(p, rest.replaceFirst("^/", "")));
            case "block" -> {
                StandInBlock b = (StandInBlock) s.getWorld(a[1]).getBlockAt(i(a[2]), i(a[3]), i(a[4]));
                Object tile = b.world().tiles.get(b.getLocation());
                System.out.println("[block] " + line.substring(6) + ": " + b.getType() + (tile instanceof String[] l ? " " + Arrays.toString(l) : ""));
                if (tile instanceof StandInInventory inv) print(inv);
            }
            case "inv" -> print(p.openView() == null ? p.getInventory() : (StandInInventory) p.openView().getTopInventory());
            default -> {
                if (a.length < 2 || !a[1].startsWith("/") || s.player(a[0]) == null) System.out.println("? unknown verb or player: " + line);
                else s.command(s.player(a[0]), line.substring(line.indexOf('/') + 1));
            }
        }
    }

    private static Location at(StandInServer s, String[] a, int from) {
        return new Location(s.getWorld(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2]), Double.parseDouble(a[from + 3]));
    }

    private static LivingEntity victim(StandInServer s, StandInPlayer attacker, String name) {
        if (s.player(name) != null) return s.player(name);
        return attacker.getWorld().getLivingEntities().stream().filter(e -> e.getName().equalsIgnoreCase(name) && !e.isDead())
                .min(Comparator.comparingDouble(e -> distance(e.getLocation(), attacker.getLocation()))).orElseThrow();
    }

    private static double distance(Location a, Location b) { return Math.hypot(Math.hypot(a.getX() - b.getX(), a.getY() - b.getY()), a.getZ() - b.getZ()); }

    private static void print(StandInInventory inv) {
        System.out.println("[inv] " + inv.getTitle().replaceAll("\u00A7.", ""));
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack item = inv.getItem(i);
            String name = item == null ? "" : item.getItemMeta().getDisplayName().replaceAll("\u00A7.", "").trim();
            if (item != null && !(name.isEmpty() && item.getType().name().endsWith("_PANE"))) System.out.println("  " + i + ": " + item.getType() + " x" + item.getAmount() + (name.isEmpty() ? "" : " \"" + name + "\""));
        }
    }

    private static int i(String s) { return Integer.parseInt(s); }
}
