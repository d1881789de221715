// Stand-in for the server's entities (CraftEntity and kin): living mobs, dropped items, and their base.
package standin;

import java.util.*;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.*;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInEntity implements Entity {
    final StandInServer server;
    final EntityType type;
    final UUID id;
    Location location;
    boolean removed;
    private boolean invulnerable;
    private int fireTicks;
    private float fallDistance;
    private String customName;

    StandInEntity(StandInServer server, EntityType type, UUID id, Location location) {
        this.server = server;
        this.type = type;
        this.id = id;
        this.location = location.clone();
    }

    static StandInEntity create(StandInServer server, EntityType type, Location at) {
        UUID id = UUID.randomUUID();
        return switch (type) {
            case GUARDIAN, ELDER_GUARDIAN -> new Guard(server, type, id, at);
            case SQUID, GLOW_SQUID, COD, SALMON, DOLPHIN -> new Fish(server, type, id, at);
            case COW, PIG, SHEEP, CHICKEN -> new Animal(server, type, id, at);
            case TNT, ITEM, PLAYER -> new StandInEntity(server, type, id, at);
            default -> new Monst(server, type, id, at);
        };
    }

    @Override public Location getLocation() { return location.clone(); }
    @Override public World getWorld() { return location.getWorld(); }
    @Override public UUID getUniqueId() { return id; }
    @Override public EntityType getType() { return type; }
    @Override public boolean teleport(Location to) { return teleport(to, PlayerTeleportEvent.TeleportCause.PLUGIN); }
    @Override public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause) { location = to.clone(); return true; }
    @Override public void remove() { removed = true; server.entities.remove(this); }
    @Override public boolean isDead() { return removed; }
    @Override public boolean isValid() { return !isDead(); }
    @Override public boolean isInWater() { return location.getBlock().getType() == Material.WATER; }

    @Override
    public boolean isInRain() {
        World w = getWorld();
        return w.hasStorm() && w.getHighestBlockYAt(location.getBlockX(), location.getBlockZ()) < location.getBlockY();
    }

    @Override public boolean isInvulnerable() { return invulnerable; }
    @Override public void setInvulnerable(boolean flag) { invulnerable = flag; }
    @Override public boolean isInsideVehicle() { return false; }
    @Override public int getFireTicks() { return fireTicks; }
    @Override public void setFireTicks(int ticks) { fireTicks = ticks; }
    @Override public float getFallDistance() { return fallDistance; }
    @Override public void setFallDistance(float distance) { fallDistance = distance; }
    @Override public String getCustomName() { return customName; }
    @Override public void setCustomName(String name) { customName = name; }
    @Override public void sendMessage(String message) { }
    @Override public void sendMessage(String... messages) { for (String m : messages) sendMessage(m); }
    @Override public String getName() { return customName != null ? customName : type.name(); }
    @Override public boolean hasPermission(String name) { return isOp(); }
    @Override public boolean isPermissionSet(String name) { return false; }
    @Override public boolean isOp() { return false; }
    @Override public void setOp(boolean value) { }
    @Override public Server getServer() { return server; }
    @Override public Spigot spigot() { return new Spigot(); }
    @Override public String toString() { return getClass().getSimpleName() + "{" + getName() + " at " + location + "}"; }
}

class StandInLiving extends StandInEntity implements LivingEntity {
    double health = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final Map<PotionEffectType, Long> until = new HashMap<>();
    private Player killer;

    StandInLiving(StandInServer server, EntityType type, UUID id, Location at) { super(server, type, id, at); }

    /** Fires EntityDamage(ByEntity)Event; at zero health the entity dies. */
    void hurt(double amount, Entity by, EntityDamageEvent.DamageCause cause) {
        boolean forced = cause == EntityDamageEvent.DamageCause.VOID || cause == EntityDamageEvent.DamageCause.KILL;
        if (isDead() || (isInvulnerable() && !forced)) return;
        EntityDamageEvent event = by != null ? new EntityDamageByEntityEvent(by, this, cause, amount) : new EntityDamageEvent(this, cause, amount);
        server.pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        if (by instanceof Player p) killer = p;
        health -= event.getDamage();
        if (health <= 0) {
            health = 0;
            die();
        }
    }

    void die() {
        EntityDeathEvent event = new EntityDeathEvent(this, new ArrayList<>(), 0);
        server.pluginManager.callEvent(event);
        event.getDrops().forEach(d -> getWorld().dropItemNaturally(location, d));
        remove();
    }

    @Override public void damage(double amount) { hurt(amount, null, EntityDamageEvent.DamageCause.CUSTOM); }
    @Override public void damage(double amount, Entity source) { hurt(amount, source, EntityDamageEvent.DamageCause.ENTITY_ATTACK); }

    @Override
    public void damage(double amount, DamageSource source) {
        hurt(amount, source.getCausingEntity(), source.getDamageType() == DamageType.MAGIC ? EntityDamageEvent.DamageCause.MAGIC : EntityDamageEvent.DamageCause.CUSTOM);
    }

    @Override public double getHealth() { return health; }

    @Override
    public void setHealth(double value) {
        health = value;
        if (value <= 0) die();
    }

    @Override public double getMaxHealth() { return 20; }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        until.put(effect.getType(), effect.isInfinite() ? Long.MAX_VALUE : server.scheduler.now + effect.getDuration());
        return true;
    }

    private void expire() {
        until.entrySet().removeIf(e -> e.getValue() <= server.scheduler.now && effects.remove(e.getKey()) != null);
    }

    @Override public boolean hasPotionEffect(PotionEffectType type) { expire(); return effects.containsKey(type); }
    @Override public PotionEffect getPotionEffect(PotionEffectType type) { expire(); return effects.get(type); }
    @Override public void removePotionEffect(PotionEffectType type) { effects.remove(type); until.remove(type); }
    @Override public Collection<PotionEffect> getActivePotionEffects() { expire(); return new ArrayList<>(effects.values()); }
    @Override public Player getKiller() { return killer; }
    @Override public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }
}

class Monst extends StandInLiving implements Monster {
    Monst(StandInServer s, EntityType t, UUID id, Location at) { super(s, t, id, at); }
}

class Animal extends StandInLiving implements Animals {
    Animal(StandInServer s, EntityType t, UUID id, Location at) { super(s, t, id, at); }
}

class Fish extends StandInLiving implements WaterMob {
    Fish(StandInServer s, EntityType t, UUID id, Location at) { super(s, t, id, at); }
}

class Guard extends StandInLiving implements Guardian {
    Guard(StandInServer s, EntityType t, UUID id, Location at) { super(s, t, id, at); }
}

class StandInItem extends StandInEntity implements Item {
    private ItemStack stack;

    StandInItem(StandInServer s, Location at, ItemStack stack) {
        super(s, EntityType.ITEM, UUID.randomUUID(), at);
        this.stack = stack.clone();
    }

    @Override public ItemStack getItemStack() { return stack.clone(); }
    @Override public void setItemStack(ItemStack stack) { this.stack = stack.clone(); }
}

record StandInOfflinePlayer(UUID id, String name) implements org.bukkit.OfflinePlayer {
    @Override public UUID getUniqueId() { return id; }
    @Override public String getName() { return name; }
    @Override public boolean isOnline() { return false; }
    @Override public boolean hasPlayedBefore() { return false; }
    @Override public Player getPlayer() { return null; }
    @Override public boolean isOp() { return false; }
}
