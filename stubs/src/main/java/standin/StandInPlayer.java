// Stand-in for a connected player (CraftPlayer): messages are printed as "[name] text" and kept for tests.
package standin;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.*;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.*;
import org.bukkit.scoreboard.Scoreboard;

import net.md_5.bungee.api.chat.BaseComponent;

public final class StandInPlayer extends StandInLiving implements Player {
    private final String name;
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private final List<BaseComponent[]> components = new CopyOnWriteArrayList<>();
    private final List<Sound> sounds = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final StandInInventory.Player inventory = new StandInInventory.Player(this);
    private final InventoryView crafting = new StandInInventory.View(new StandInInventory(null, 5, "Crafting"), inventory, this);
    private InventoryView view;
    private GameMode mode = GameMode.SURVIVAL;
    private boolean op;
    boolean online;
    boolean dead;
    boolean playedBefore;
    private String displayName;
    private Long playerTime;
    private WeatherType weather;
    private Scoreboard scoreboard;

    StandInPlayer(StandInServer server, String name, Location at) {
        super(server, EntityType.PLAYER, StandInServer.offlineId(name), at);
        this.name = name;
    }

    /** Every chat line this player was sent, colour codes stripped. */
    public List<String> messages() { return messages; }
    public void clearMessages() { messages.clear(); }
    /** The clickable chat lines (player.spigot().sendMessage) this player was sent. */
    public List<BaseComponent[]> components() { return components; }
    public List<Sound> sounds() { return sounds; }
    /** Grants (true) or denies (false) one permission node, as a permissions plug-in would. */
    public void setPermission(String node, boolean value) { permissions.put(node, value); }

    @Override
    public void sendMessage(String message) {
        String plain = ChatColor.stripColor(message);
        messages.add(plain);
        if (server.echo) System.out.println("[" + name + "] " + plain);
    }

    @Override public String getName() { return name; }
    @Override public boolean isOp() { return op; }
    @Override public void setOp(boolean value) { op = value; }

    @Override
    public boolean hasPermission(String node) {
        if (permissions.containsKey(node)) return permissions.get(node);
        return op || server.pluginManager.defaultPermission(node);
    }

    @Override public boolean isPermissionSet(String node) { return permissions.containsKey(node); }
    @Override public boolean isDead() { return dead; }
    @Override public boolean isOnline() { return online; }
    @Override public boolean hasPlayedBefore() { return playedBefore; }
    @Override public Player getPlayer() { return online ? this : null; }
    @Override public void remove() { }

    @Override
    void hurt(double amount, org.bukkit.entity.Entity by, EntityDamageEvent.DamageCause cause) {
        boolean forced = cause == EntityDamageEvent.DamageCause.VOID || cause == EntityDamageEvent.DamageCause.KILL;
        if (forced || (mode != GameMode.CREATIVE && mode != GameMode.SPECTATOR)) super.hurt(amount, by, cause);
    }

    @Override
    void die() {
        dead = true;
        closeInventory();
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : inventory.getContents()) if (item != null) drops.add(item.clone());
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops, 0, name + " died");
        server.pluginManager.callEvent(event);
        if (!event.getKeepInventory()) {
            inventory.clear();
            event.getDrops().forEach(d -> getWorld().dropItemNaturally(location, d));
        }
        server.log(event.getDeathMessage());
    }

    @Override
    public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to, cause);
        server.pluginManager.callEvent(event);
        if (event.isCancelled() || event.getTo() == null) return false;
        location = event.getTo().clone();
        return true;
    }

    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public GameMode getGameMode() { return mode; }
    @Override public void setGameMode(GameMode mode) { this.mode = mode; }

    @Override
    public InventoryView openInventory(Inventory inv) {
        closeInventory();
        view = new StandInInventory.View(inv, inventory, this);
        inv.getViewers().add(this);
        return view;
    }

    @Override public InventoryView getOpenInventory() { return view != null ? view : crafting; }

    @Override
    public void closeInventory() {
        if (view == null) return;
        server.pluginManager.callEvent(new InventoryCloseEvent(view));
        view.getTopInventory().getViewers().remove(this);
        view = null;
    }

    @Override public String getDisplayName() { return displayName != null ? displayName : name; }
    @Override public void setDisplayName(String name) { displayName = name; }
    @Override public void playSound(Location where, Sound sound, float volume, float pitch) { sounds.add(sound); }
    @Override public void setPlayerTime(long time, boolean relative) { playerTime = time; }
    @Override public long getPlayerTime() { return playerTime != null ? playerTime : getWorld().getTime(); }
    @Override public void resetPlayerTime() { playerTime = null; }
    @Override public void setPlayerWeather(WeatherType type) { weather = type; }
    @Override public WeatherType getPlayerWeather() { return weather; }
    @Override public void resetPlayerWeather() { weather = null; }
    @Override public Scoreboard getScoreboard() { return scoreboard != null ? scoreboard : server.scoreboards.getMainScoreboard(); }
    @Override public void setScoreboard(Scoreboard board) { scoreboard = board; }
    @Override public void updateInventory() { }
    @Override public void sendTitle(String title, String subtitle, int in, int stay, int out) { sendMessage("[title] " + title + " | " + subtitle); }
    @Override public boolean performCommand(String command) { return server.dispatchCommand(this, command); }
    @Override public void kickPlayer(String message) { server.quit(name); }

    @Override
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
