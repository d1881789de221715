/*
 * Mutable in-memory model of one island: a fixed id, owner and slot, a square area set by center
 * and radius, members with role ids, and per-island settings such as upgrades, bank, points,
 * protection flags, time and weather modes, and generator and purifier state. The owner is held
 * apart from memberRoles, so isMember and getRoleId check it first. Collections are returned as
 * the live maps and views, so callers that change them change the island.
 */
package net.lorletix.acidisland.island;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;

public class Island {

    private final UUID id;
    private final UUID owner;
    /**
     * Role id for each member, kept in the order setRole first added them.
     */
    private final Map<UUID, String> memberRoles = new LinkedHashMap<>();

    private Location center;
    private Location homeLocation;
    private int radius;
    private int maxMembers = 4;
    private String schematicId;
    private final int slot;

    private final Map<String, Integer> upgradeLevels = new LinkedHashMap<>();
    private double bankBalance;
    private long points;

    private boolean visitsAllowed = true;

    private int generatorLevel;
    private int purifierLevel;
    private double purifierCharge;

    /** Explicit protection overrides; absent flags fall back to their default value. */
    private final Map<IslandFlag, Boolean> flags = new EnumMap<>(IslandFlag.class);

    /** Time/weather override, applied to players currently inside the island. */
    private IslandTimeMode timeMode = IslandTimeMode.VANILLA;
    private IslandWeatherMode weatherMode = IslandWeatherMode.VANILLA;

    /** Whether {@code homeLocation} was explicitly customized rather than a default. */
    private boolean homeCustomized;

    public Island(UUID id, UUID owner, Location center, int radius, int slot) {
        this.id = id;
        this.owner = owner;
        this.center = center;
        this.radius = radius;
        this.slot = slot;
    }

    public UUID getId() {
        return id;
    }

    public UUID getOwner() {
        return owner;
    }

    public boolean isOwner(UUID playerId) {
        return owner.equals(playerId);
    }

    public Set<UUID> getMembers() {
        // Live keySet view: it leaves out the owner unless setRole was called for the owner, and
        // removing from it also removes that role.
        return memberRoles.keySet();
    }

    public Map<UUID, String> getMemberRoles() {
        return memberRoles;
    }

    public boolean isMember(UUID playerId) {
        return owner.equals(playerId) || memberRoles.containsKey(playerId);
    }

    public String getRoleId(UUID playerId) {
        // The owner gets null even if a role was stored for it; a non-member also gets null.
        return owner.equals(playerId) ? null : memberRoles.get(playerId);
    }

    public void setRole(UUID playerId, String roleId) {
        memberRoles.put(playerId, roleId);
    }

    public void removeMember(UUID playerId) {
        memberRoles.remove(playerId);
    }

    public Location getCenter() {
        return center;
    }

    public void setCenter(Location center) {
        this.center = center;
    }

    /** Configurable home location; defaults to just above the center block. */
    public Location getHome() {
        // A copy is returned either way, so changes made by callers don't move the stored home.
        // Default example: center (10, 64, -5) gives (10.5, 65, -4.5), the middle of the block
        // above.
        return homeLocation != null ? homeLocation.clone() : center.clone().add(0.5, 1, 0.5);
    }

    public boolean hasCustomHome() {
        return homeCustomized;
    }

    public void setHome(Location location, boolean customized) {
        // Stored as a copy; null brings back the default above the center, while customized is
        // stored as given whatever the location.
        this.homeLocation = location == null ? null : location.clone();
        this.homeCustomized = customized;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getMaxMembers() {
        return maxMembers;
    }

    public void setMaxMembers(int maxMembers) {
        this.maxMembers = maxMembers;
    }

    public String getSchematicId() {
        return schematicId;
    }

    public void setSchematicId(String schematicId) {
        this.schematicId = schematicId;
    }

    public int getSlot() {
        return slot;
    }

    public Map<String, Integer> getUpgradeLevels() {
        return upgradeLevels;
    }

    public int getUpgradeLevel(String upgradeId) {
        // Upgrades that were never set read as level 0.
        return upgradeLevels.getOrDefault(upgradeId, 0);
    }

    public double getBankBalance() {
        return bankBalance;
    }

    public void setBankBalance(double bankBalance) {
        this.bankBalance = bankBalance;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public void addPoints(long delta) {
        // Clamped at zero: 30 points plus -50 gives 0, not -20.
        this.points = Math.max(0, this.points + delta);
    }

    public boolean getFlag(IslandFlag flag, boolean defaultValue) {
        Boolean value = flags.get(flag);
        // An explicit override wins; otherwise the caller's default is returned.
        return value != null ? value : defaultValue;
    }

    public void setFlag(IslandFlag flag, boolean value) {
        flags.put(flag, value);
    }

    public Map<IslandFlag, Boolean> getExplicitFlags() {
        return flags;
    }

    public IslandTimeMode getTimeMode() {
        return timeMode;
    }

    public void setTimeMode(IslandTimeMode timeMode) {
        this.timeMode = timeMode;
    }

    public IslandWeatherMode getWeatherMode() {
        return weatherMode;
    }

    public void setWeatherMode(IslandWeatherMode weatherMode) {
        this.weatherMode = weatherMode;
    }

    public int getGeneratorLevel() {
        return generatorLevel;
    }

    public void setGeneratorLevel(int generatorLevel) {
        this.generatorLevel = generatorLevel;
    }

    public int getPurifierLevel() {
        return purifierLevel;
    }

    public void setPurifierLevel(int purifierLevel) {
        // Negative levels are stored as 0.
        this.purifierLevel = Math.max(0, purifierLevel);
    }

    public double getPurifierCharge() {
        return purifierCharge;
    }

    public void setPurifierCharge(double purifierCharge) {
        // Negative charge is stored as 0.
        this.purifierCharge = Math.max(0D, purifierCharge);
    }

    public boolean isVisitsAllowed() {
        return visitsAllowed;
    }

    public void setVisitsAllowed(boolean visitsAllowed) {
        this.visitsAllowed = visitsAllowed;
    }

    public boolean isInside(Location loc) {
        if (loc.getWorld() == null || center.getWorld() == null) {
            return false;
        }

        if (!loc.getWorld().equals(center.getWorld())) {
            return false;
        }

        double dx = Math.abs(loc.getX() - center.getX());
        double dz = Math.abs(loc.getZ() - center.getZ());
        // Square test on X and Z only, with inclusive bounds, using the center's exact
        // coordinates: center x 100 with radius 50 accepts x from 50 to 150 at any height.
        return dx <= radius && dz <= radius;
    }
}
