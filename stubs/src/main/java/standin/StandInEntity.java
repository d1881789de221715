// Stand-in for the server's entities (CraftEntity and kin): living mobs, dropped items, and their base.
package standin;

import java.util.*;
import org.bukkit.*;
import org.bukkit.damage.*;
import org.bukkit.entity.*;
import org.bukkit.event.entity.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.*;

public class StandInEntity implements Entity {
    final StandInServer server;
    final String type;
    final UUID id;
    Location location;
    boolean removed;
    boolean invulnerable;
    /** Sitting in a boat or another vehicle (set by tests). */
    public boolean inVehicle;

    StandInEntity(StandInServer server, String type, UUID id, Location location) {
        this.server = server;
        this.type = type;
        this.id = id;
        this.location = location.clone();
    }

    static StandInLiving create(StandInServer s, String type, Location at) {
        UUID id = UUID.randomUUID();
        return switch (type) {
            case "GUARDIAN", "ELDER_GUARDIAN" -> new Guard(s, type, id, at);
            case "SQUID", "GLOW_SQUID", "COD", "SALMON", "DOLPHIN" -> new Fish(s, type, id, at);
            case "COW", "PIG", "SHEEP", "CHICKEN" -> new Animal(s, type, id, at);
            default -> new Monst(s, type, id, at);
        };
    }

    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public UUID getUniqueId() { return id; }
    public boolean teleport(Location to) { location = to.clone(); return true; }
    public void remove() { removed = true; server.entities.remove(this); }
    public boolean isDead() { return removed; }
    public boolean isInWater() { return location.getBlock().getType() == Material.WATER; }
    public boolean isInvulnerable() { return invulnerable; }
    public boolean isInsideVehicle() { return inVehicle; }
    /**
     * The distance is ignored in this stub, while Bukkit stores it on the entity.
     */
    public void setFallDistance(float distance) { }
    public void sendMessage(String message) { }
    public String getName() { return type; }
    public boolean hasPermission(String name) { return false; }
    @Override public String toString() { return type + "{" + location + "}"; }
}

class StandInLiving extends StandInEntity implements LivingEntity {
    /**
     * Every entity starts at 20 health whatever its type, whereas on a real server a chicken has
     * 4.
     */
    double health = 20;
    final Map<PotionEffectType, Long> effects = new HashMap<>();
    private Player killer;

    StandInLiving(StandInServer server, String type, UUID id, Location at) { super(server, type, id, at); }

    void hurt(double amount, Entity by, EntityDamageEvent.DamageCause cause) {
        boolean forced = cause == EntityDamageEvent.DamageCause.VOID || cause == EntityDamageEvent.DamageCause.KILL;
        if (isDead() || invulnerable && !forced) return;
        EntityDamageEvent event = by != null ? new EntityDamageByEntityEvent(by, this, cause, amount) : new EntityDamageEvent(this, cause, amount);
        server.pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        if (by instanceof Player p) killer = p;
        health -= event.getDamage();
        if (health <= 0) die();
    }

    void die() {
        EntityDeathEvent event = new EntityDeathEvent(this, new ArrayList<>());
        server.pluginManager.callEvent(event);
        event.getDrops().forEach(d -> getWorld().dropItemNaturally(location, d));
        remove();
    }

    public void damage(double amount) { hurt(amount, null, EntityDamageEvent.DamageCause.CUSTOM); }
    /**
     * Only MAGIC gets its own cause here; every other damage type becomes CUSTOM, whereas Bukkit
     * maps many more.
     */
    public void damage(double amount, DamageSource source) { hurt(amount, null, source.getDamageType() == DamageType.MAGIC ? EntityDamageEvent.DamageCause.MAGIC : EntityDamageEvent.DamageCause.CUSTOM); }
    public double getHealth() { return health; }

    /**
     * Only the type and its expiry tick are kept; the amplifier and flags are dropped, and an
     * existing effect of that type is always replaced.
     */
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect.getDuration() < 0 ? Long.MAX_VALUE : server.scheduler.now + effect.getDuration());
        return true;
    }

    public boolean hasPotionEffect(PotionEffectType type) { return effects.getOrDefault(type, 0L) > server.scheduler.now; }
    public Player getKiller() { return killer; }
}

class Monst extends StandInLiving implements Monster {
    Monst(StandInServer s, String t, UUID id, Location at) { super(s, t, id, at); }
}

class Animal extends StandInLiving implements Animals {
    Animal(StandInServer s, String t, UUID id, Location at) { super(s, t, id, at); }
}

class Fish extends StandInLiving implements WaterMob {
    Fish(StandInServer s, String t, UUID id, Location at) { super(s, t, id, at); }
}

class Guard extends StandInLiving implements Guardian {
    Guard(StandInServer s, String t, UUID id, Location at) { super(s, t, id, at); }
}

final class StandInItem extends StandInEntity implements Item {
    final ItemStack stack;

    StandInItem(StandInServer s, Location at, ItemStack stack) {
        super(s, "ITEM", UUID.randomUUID(), at);
        this.stack = stack.clone();
    }
}

record StandInOfflinePlayer(UUID id, String name) implements OfflinePlayer {
    public UUID getUniqueId() { return id; }
    public String getName() { return name; }
    /**
     * This is fixed to false for any player, unlike Bukkit, which reports the player's real state.
     */
    public boolean isOnline() { return false; }
    public boolean hasPlayedBefore() { return false; }
}
