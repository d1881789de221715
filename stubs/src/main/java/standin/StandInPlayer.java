// Stand-in for a connected player (CraftPlayer): messages are printed as "[name] text" and kept for tests.
package standin;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.*;
import org.bukkit.scoreboard.Scoreboard;
import net.md_5.bungee.api.chat.BaseComponent;

public final class StandInPlayer extends StandInLiving implements Player {
    private static final Pattern COLOUR = Pattern.compile("(?i)\u00A7[0-9A-FK-ORX]");
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private final List<BaseComponent[]> components = new CopyOnWriteArrayList<>();
    private final List<Sound> sounds = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final StandInInventory inventory = new StandInInventory(this, 41, "Player");
    private final InventoryView crafting = new StandInInventory.View(new StandInInventory(null, 5, "Crafting"), this);
    private InventoryView view;
    GameMode mode = GameMode.SURVIVAL;
    boolean op;
    boolean online;
    boolean dead;
    boolean playedBefore;
    Long playerTime;
    WeatherType weather;
    private Scoreboard scoreboard;

    StandInPlayer(StandInServer server, String name, Location at) { super(server, name, StandInServer.offlineId(name), at); }

    static void tell(StandInServer server, String name, List<String> into, String message) {
        // Formatting codes are stripped before the text is recorded or printed, unlike a real
        // server, which passes them on for the client to render.
        String plain = COLOUR.matcher(message).replaceAll("");
        into.add(plain);
        if (server.echo) System.out.println("[" + name + "] " + plain);
    }

    public List<String> messages() { return messages; }
    public List<BaseComponent[]> components() { return components; }
    public List<Sound> sounds() { return sounds; }
    public void setPermission(String node, boolean value) { permissions.put(node, value); }
    public void setGameMode(GameMode value) { mode = value; }
    public void setInvulnerable(boolean value) { invulnerable = value; }
    public InventoryView openView() { return view; }
    public InventoryView getOpenInventory() { return view != null ? view : crafting; }
    public Long playerTime() { return playerTime; }
    public WeatherType playerWeather() { return weather; }

    public void sendMessage(String message) { tell(server, type, messages, message); }
    public boolean isOp() { return op; }
    public boolean hasPermission(String node) { return permissions.containsKey(node) ? permissions.get(node) : server.pluginManager.byDefault(node, op); }
    public boolean isDead() { return dead; }
    public boolean isOnline() { return online; }
    public boolean hasPlayedBefore() { return playedBefore; }
    public void remove() { }

    @Override
    void hurt(double amount, Entity by, EntityDamageEvent.DamageCause cause) {
        boolean forced = cause == EntityDamageEvent.DamageCause.VOID || cause == EntityDamageEvent.DamageCause.KILL;
        // Only survival players take ordinary damage here, so adventure-mode players are spared as
        // well, unlike a real server, where adventure players are hurt like survival ones.
        if (forced || mode == GameMode.SURVIVAL) super.hurt(amount, by, cause);
    }

    @Override
    void die() {
        dead = true;
        closeInventory();
        effects.clear();
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : inventory.items) if (item != null) drops.add(item.clone());
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops);
        server.pluginManager.callEvent(event);
        if (!event.getKeepInventory()) {
            inventory.clear();
            event.getDrops().forEach(d -> getWorld().dropItemNaturally(location, d));
        }
        server.log(type + " died");
    }

    @Override
    public boolean teleport(Location to) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to, PlayerTeleportEvent.TeleportCause.PLUGIN);
        server.pluginManager.callEvent(event);
        if (event.isCancelled() || event.getTo() == null) return false;
        location = event.getTo().clone();
        return true;
    }

    public StandInInventory getInventory() { return inventory; }
    public GameMode getGameMode() { return mode; }

    public InventoryView openInventory(Inventory inv) {
        closeInventory();
        return view = new StandInInventory.View(inv, this);
    }

    public void closeInventory() {
        if (view == null) return;
        server.pluginManager.callEvent(new InventoryCloseEvent(view));
        view = null;
    }

    /**
     * Location, volume and pitch are ignored and the sound is only recorded, whereas Bukkit sends
     * the sound to the client.
     */
    public void playSound(Location where, Sound sound, float volume, float pitch) { sounds.add(sound); }
    /**
     * The relative flag is ignored and the value is stored as given, whereas Bukkit treats a
     * relative time as an offset from the world's time.
     */
    public void setPlayerTime(long time, boolean relative) { playerTime = time; }
    public void resetPlayerTime() { playerTime = null; }
    public void setPlayerWeather(WeatherType type) { weather = type; }
    public void resetPlayerWeather() { weather = null; }
    public Scoreboard getScoreboard() { return scoreboard != null ? scoreboard : server.mainBoard; }
    public void setScoreboard(Scoreboard board) { scoreboard = board; }

    public Player.Spigot spigot() {
        return new Player.Spigot() {
            @Override
            public void sendMessage(BaseComponent... parts) {
                components.add(parts);
                StandInPlayer.this.sendMessage(BaseComponent.toLegacyText(parts));
            }
        };
    }
}
