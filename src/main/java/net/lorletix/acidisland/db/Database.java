/*
 * Builds a JDBC URL and credentials from config.yml, creates every table once during construction,
 * and then serves the Sql... repositories through package-private helpers. Each helper call opens
 * a new connection through getConnection, runs the work and closes the connection. transaction
 * adds commit and rollback on top of run, and update and query bind their parameters through
 * prepare. close matters only for the H2 file, which stays open between calls until it is shut
 * down.
 */
package net.lorletix.acidisland.db;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Opens the H2 file (default) or the MySQL/MariaDB server and creates the tables. Every use takes
 * a fresh connection; the SQL below is the subset that H2 in MySQL mode and MySQL/MariaDB share.
 */
public class Database {

    /**
     * The constructor runs these in order on every start. IF NOT EXISTS makes reruns harmless, but
     * it also means a column added here is not added to a table that already exists.
     */
    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS sai_islands (id VARCHAR(36) NOT NULL PRIMARY KEY, owner VARCHAR(36) NOT NULL,"
                    + " world VARCHAR(64), cx DOUBLE, cy DOUBLE, cz DOUBLE,"
                    + " home_world VARCHAR(64), hx DOUBLE, hy DOUBLE, hz DOUBLE, hyaw DOUBLE, hpitch DOUBLE, home_custom BOOLEAN,"
                    + " radius INT, max_members INT, schematic VARCHAR(128), slot INT, bank DOUBLE, points BIGINT,"
                    + " visits BOOLEAN, generator_level INT, purifier_level INT, purifier_charge DOUBLE,"
                    + " time_mode VARCHAR(32), weather_mode VARCHAR(32))",
            "CREATE TABLE IF NOT EXISTS sai_members (island_id VARCHAR(36) NOT NULL, player_id VARCHAR(36) NOT NULL,"
                    + " role_id VARCHAR(64), pos INT, PRIMARY KEY (island_id, player_id))",
            "CREATE TABLE IF NOT EXISTS sai_flags (island_id VARCHAR(36) NOT NULL, flag VARCHAR(64) NOT NULL,"
                    + " enabled BOOLEAN, PRIMARY KEY (island_id, flag))",
            "CREATE TABLE IF NOT EXISTS sai_upgrades (island_id VARCHAR(36) NOT NULL, upgrade_id VARCHAR(64) NOT NULL,"
                    + " level INT, PRIMARY KEY (island_id, upgrade_id))",
            "CREATE TABLE IF NOT EXISTS sai_missions (island_id VARCHAR(36) NOT NULL, mission_id VARCHAR(64) NOT NULL,"
                    + " progress INT, PRIMARY KEY (island_id, mission_id))",
            "CREATE TABLE IF NOT EXISTS sai_likes (island_id VARCHAR(36) NOT NULL, player_id VARCHAR(36) NOT NULL,"
                    + " PRIMARY KEY (island_id, player_id))",
            "CREATE TABLE IF NOT EXISTS sai_players (player_id VARCHAR(36) NOT NULL PRIMARY KEY, scoreboard BOOLEAN,"
                    + " deletions INT NOT NULL DEFAULT 0, last_delete_at BIGINT NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS sai_perks (player_id VARCHAR(36) NOT NULL, perk_id VARCHAR(64) NOT NULL,"
                    + " PRIMARY KEY (player_id, perk_id))",
            "CREATE TABLE IF NOT EXISTS sai_bank_log (id BIGINT AUTO_INCREMENT PRIMARY KEY, island_id VARCHAR(36) NOT NULL,"
                    + " player_id VARCHAR(36), kind VARCHAR(16), amount DOUBLE, created_at BIGINT)"
    };

    /**
     * Decides whether close issues SHUTDOWN and which backend the ready message names.
     */
    private final boolean localFile;
    private final String url;
    private final String user;
    private final String password;

    public Database(ShadowAcidIslandPlugin plugin) {
        FileConfiguration config = plugin.getConfig();
        // Any database.type other than "mysql" selects the H2 file, and case is ignored; a missing
        // key falls back to "h2", and "MySQL" selects the server.
        localFile = !"mysql".equalsIgnoreCase(config.getString("database.type", "h2"));
        try {
            if (localFile) {
                // Explicit driver load: DriverManager does not see drivers inside a plug-in class loader.
                Class.forName("org.h2.Driver");
                File file = new File(plugin.getDataFolder(), "data");
                // DB_CLOSE_DELAY=-1 keeps the file open between the short-lived connections until close().
                url = "jdbc:h2:" + file.getAbsolutePath() + ";MODE=MySQL;DB_CLOSE_DELAY=-1";
                user = "sa";
                password = "";
            } else {
                Class.forName("com.mysql.cj.jdbc.Driver");
                url = "jdbc:mysql://" + config.getString("database.mysql.host", "localhost") + ":"
                        + config.getInt("database.mysql.port", 3306) + "/"
                        + config.getString("database.mysql.name", "acidisland")
                        + "?useSSL=false&allowPublicKeyRetrieval=true&characterEncoding=utf8";
                user = config.getString("database.mysql.user", "root");
                password = config.getString("database.mysql.password", "");
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("JDBC driver missing: " + e.getMessage(), e);
        }
        // Table creation comes after url, user and password are set, because run opens its
        // connection with them. An SQL error here surfaces as IllegalStateException and stops
        // construction.
        run(c -> {
            try (Statement st = c.createStatement()) {
                for (String sql : TABLES) st.executeUpdate(sql);
            }
            return null;
        });
        plugin.getLogger().info("Database ready (" + (localFile ? "H2 file" : "MySQL") + ").");
    }

    /**
     * Returns a new connection on every call; the caller owns it and must close it, as run does
     * with try-with-resources.
     */
    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }

    public boolean isUsingLocalFile() {
        return localFile;
    }

    public void close() {
        // A server database needs no shutdown, since run closes each of its connections after
        // every call.
        if (!localFile) return;
        // Writes the H2 file out and releases its lock.
        run(c -> {
            try (Statement st = c.createStatement()) {
                st.execute("SHUTDOWN");
            }
            return null;
        });
    }

    // --- helpers shared by the Sql... repositories ---

    interface Work<T> {
        /**
         * Work may throw SQLException and run converts it, so lambdas can call the static update
         * and query helpers without catching.
         */
        T run(Connection c) throws SQLException;
    }

    interface Row<T> {
        /**
         * Called once per result row with the cursor already on that row; the value it returns is
         * appended to the query's list.
         */
        T map(ResultSet rs) throws SQLException;
    }

    /** Runs the work on a fresh connection; SQL failures surface unchecked so the writer logs them. */
    <T> T run(Work<T> work) {
        // Only SQLException is wrapped; a RuntimeException from the work passes through unchanged,
        // and the connection is closed either way.
        try (Connection c = getConnection()) {
            return work.run(c);
        } catch (SQLException e) {
            throw new IllegalStateException("Database error: " + e.getMessage(), e);
        }
    }

    /** Runs the work in one transaction, rolled back when it fails. */
    <T> T transaction(Work<T> work) {
        return run(c -> {
            // With auto-commit off, every update on c belongs to one transaction until commit or
            // rollback. run closes the connection afterwards, so the setting does not outlive this
            // call.
            c.setAutoCommit(false);
            try {
                T result = work.run(c);
                c.commit();
                return result;
            } catch (SQLException | RuntimeException e) {
                // Undoes every update the work has made so far, then rethrows the original
                // exception, which run wraps only if it is an SQLException.
                c.rollback();
                throw e;
            }
        });
    }

    int update(String sql, Object... params) {
        // Runs one statement on its own connection, committed by auto-commit, and returns the
        // affected row count.
        return run(c -> update(c, sql, params));
    }

    <T> List<T> query(String sql, Row<T> row, Object... params) {
        return run(c -> query(c, sql, row, params));
    }

    static int update(Connection c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, params)) {
            return ps.executeUpdate();
        }
    }

    static <T> List<T> query(Connection c, String sql, Row<T> row, Object... params) throws SQLException {
        List<T> out = new ArrayList<>();
        // Resources close in reverse order, the ResultSet before its statement, even when row.map
        // throws.
        try (PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) out.add(row.map(rs));
        }
        return out;
    }

    private static PreparedStatement prepare(Connection c, String sql, Object... params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object p = params[i];
            // JDBC parameter indexes start at 1. UUIDs are bound as their text form and enums by
            // name(), which fits the VARCHAR columns; SqlIslandRepository's parse reads such names
            // back with Enum.valueOf. All other values go to setObject unchanged.
            ps.setObject(i + 1, p instanceof UUID ? p.toString() : p instanceof Enum<?> e ? e.name() : p);
        }
        return ps;
    }
}
