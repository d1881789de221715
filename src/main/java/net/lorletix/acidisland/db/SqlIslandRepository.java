/*
 * Maps Island objects to their sai_islands row plus their sai_members and sai_flags rows. loadAll
 * reads all three tables on one connection, building the islands first and then attaching members
 * and flags to them by id. save rewrites an island's rows by delete-then-insert inside one
 * transaction, and delete removes the island row and the rows of every child table in another
 * transaction. Both are synchronized on this repository, so they never interleave. Upgrade and
 * mission rows are neither read nor written here.
 */
package net.lorletix.acidisland.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.IslandFlag;
import net.lorletix.acidisland.island.IslandTimeMode;
import net.lorletix.acidisland.island.IslandWeatherMode;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class SqlIslandRepository implements IslandRepository {

    /** Every table holding rows of one island, all keyed by island_id. */
    private static final String[] CHILD_TABLES = {
            "sai_members", "sai_flags", "sai_upgrades", "sai_missions", "sai_likes", "sai_bank_log"
    };

    private final Database database;
    private final ShadowAcidIslandPlugin plugin;

    public SqlIslandRepository(Database database, ShadowAcidIslandPlugin plugin) {
        this.database = database;
        this.plugin = plugin;
    }

    @Override
    public List<Island> loadAll() {
        return database.run(c -> {
            Map<UUID, Island> islands = new LinkedHashMap<>();
            // Ordering by slot makes the returned list, which keeps LinkedHashMap insertion order,
            // come out in slot order.
            for (Island island : Database.query(c, "SELECT * FROM sai_islands ORDER BY slot", this::read)) {
                islands.put(island.getId(), island);
            }
            // Member rows arrive grouped by island and in pos order, so setRole is called in the
            // stored join order, and rows whose island row is missing are skipped. The mapper
            // returns null, so the list from query is discarded and only the side effect counts.
            Database.query(c, "SELECT island_id, player_id, role_id FROM sai_members ORDER BY island_id, pos", rs -> {
                Island island = islands.get(UUID.fromString(rs.getString(1)));
                if (island != null) island.setRole(UUID.fromString(rs.getString(2)), rs.getString(3));
                return null;
            });
            Database.query(c, "SELECT island_id, flag, enabled FROM sai_flags", rs -> {
                Island island = islands.get(UUID.fromString(rs.getString(1)));
                // A flag name this build does not know parses to null and that row is dropped, as
                // is a row for an unknown island.
                IslandFlag flag = parse(IslandFlag.class, rs.getString(2));
                if (island != null && flag != null) island.setFlag(flag, rs.getBoolean(3));
                return null;
            });
            plugin.getLogger().info("Loaded " + islands.size() + " islands from the database.");
            // List.copyOf gives an unmodifiable list holding the same Island objects that the
            // member and flag passes filled in.
            return List.copyOf(islands.values());
        });
    }

    private Island read(ResultSet rs) throws SQLException {
        // A world that is not loaded resolves to null; the island keeps its coordinates.
        String world = rs.getString("world");
        Location center = new Location(world == null ? null : Bukkit.getWorld(world),
                rs.getDouble("cx"), rs.getDouble("cy"), rs.getDouble("cz"));
        Island island = new Island(UUID.fromString(rs.getString("id")), UUID.fromString(rs.getString("owner")),
                center, rs.getInt("radius"), rs.getInt("slot"));
        // hx is tested with getObject because getDouble turns NULL into 0.0. A NULL hx means no
        // home was stored, so setHome is skipped; hyaw and hpitch are DOUBLE columns read back as
        // float for Location.
        if (rs.getObject("hx") != null) {
            String homeWorld = rs.getString("home_world");
            island.setHome(new Location(homeWorld == null ? null : Bukkit.getWorld(homeWorld), rs.getDouble("hx"),
                    rs.getDouble("hy"), rs.getDouble("hz"), rs.getFloat("hyaw"), rs.getFloat("hpitch")),
                    rs.getBoolean("home_custom"));
        }
        // Numeric columns holding NULL read as 0 and boolean columns as false, because getInt,
        // getDouble, getLong and getBoolean return those values for SQL NULL.
        island.setMaxMembers(rs.getInt("max_members"));
        island.setSchematicId(rs.getString("schematic"));
        island.setBankBalance(rs.getDouble("bank"));
        island.setPoints(rs.getLong("points"));
        island.setVisitsAllowed(rs.getBoolean("visits"));
        island.setGeneratorLevel(rs.getInt("generator_level"));
        island.setPurifierLevel(rs.getInt("purifier_level"));
        island.setPurifierCharge(rs.getDouble("purifier_charge"));
        // A NULL or unknown time or weather mode skips the setter, leaving whatever mode the
        // Island already holds.
        IslandTimeMode time = parse(IslandTimeMode.class, rs.getString("time_mode"));
        if (time != null) island.setTimeMode(time);
        IslandWeatherMode weather = parse(IslandWeatherMode.class, rs.getString("weather_mode"));
        if (weather != null) island.setWeatherMode(weather);
        return island;
    }

    /** Null for a value this build no longer knows, so a renamed constant does not stop the load. */
    private static <E extends Enum<E>> E parse(Class<E> type, String name) {
        try {
            return name == null ? null : Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Synchronized with delete: a direct flush racing the writer would insert the same rows twice. */
    @Override
    public synchronized void save(Island island) {
        // Copies taken first: the main thread may change the island while this runs on the writer.
        Location center = island.getCenter();
        Location home = island.getHome();
        Map<UUID, String> members = new LinkedHashMap<>(island.getMemberRoles());
        Map<IslandFlag, Boolean> flags = new LinkedHashMap<>(island.getExplicitFlags());
        String id = island.getId().toString();
        // The whole rewrite is one transaction, so a failure part way rolls back to the previous
        // rows instead of leaving an island without its members or flags.
        database.transaction(c -> {
            Database.update(c, "DELETE FROM sai_islands WHERE id = ?", id);
            // Yaw and pitch are widened to double for the DOUBLE columns. Database.prepare turns
            // the owner UUID into text and the time and weather enums into their names.
            Database.update(c, "INSERT INTO sai_islands (id, owner, world, cx, cy, cz, home_world, hx, hy, hz, hyaw, hpitch,"
                            + " home_custom, radius, max_members, schematic, slot, bank, points, visits, generator_level,"
                            + " purifier_level, purifier_charge, time_mode, weather_mode)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    id, island.getOwner(), worldName(center), center.getX(), center.getY(), center.getZ(),
                    worldName(home), home.getX(), home.getY(), home.getZ(), (double) home.getYaw(), (double) home.getPitch(),
                    island.hasCustomHome(), island.getRadius(), island.getMaxMembers(), island.getSchematicId(),
                    island.getSlot(), island.getBankBalance(), island.getPoints(), island.isVisitsAllowed(),
                    island.getGeneratorLevel(), island.getPurifierLevel(), island.getPurifierCharge(),
                    island.getTimeMode(), island.getWeatherMode());
            Database.update(c, "DELETE FROM sai_members WHERE island_id = ?", id);
            // Example: members held in the order A, B, C get pos 0, 1 and 2, and loadAll's ORDER
            // BY pos restores A, B, C.
            int pos = 0;
            // pos keeps the join order of the members across a restart.
            for (Map.Entry<UUID, String> member : members.entrySet()) {
                Database.update(c, "INSERT INTO sai_members (island_id, player_id, role_id, pos) VALUES (?, ?, ?, ?)",
                        id, member.getKey(), member.getValue(), pos++);
            }
            // Only the flags returned by getExplicitFlags are written, so a flag that is no longer
            // explicit loses its row.
            Database.update(c, "DELETE FROM sai_flags WHERE island_id = ?", id);
            for (Map.Entry<IslandFlag, Boolean> flag : flags.entrySet()) {
                Database.update(c, "INSERT INTO sai_flags (island_id, flag, enabled) VALUES (?, ?, ?)",
                        id, flag.getKey(), flag.getValue());
            }
            return null;
        });
    }

    private static String worldName(Location location) {
        // A location without a world is stored as NULL, which read turns back into a null world
        // with the same coordinates.
        return location.getWorld() != null ? location.getWorld().getName() : null;
    }

    @Override
    public synchronized void delete(UUID islandId) {
        // One transaction, so the island row and its child rows disappear together or not at all.
        // Rows keyed only by player, in sai_players and sai_perks, are kept.
        database.transaction(c -> {
            Database.update(c, "DELETE FROM sai_islands WHERE id = ?", islandId);
            for (String table : CHILD_TABLES) {
                // Table names come only from the CHILD_TABLES constant, because a table name
                // cannot be bound as a ? parameter.
                Database.update(c, "DELETE FROM " + table + " WHERE island_id = ?", islandId);
            }
            return null;
        });
    }
}
