/*
 * Round-trips island data through the SQL layer. The first test sets every persisted field to a
 * non-default value, flushes, and compares a fresh repository load against the live island. The
 * second test queues writes behind a slow task, deletes one island, and stops the server. It then
 * counts rows table by table and reads player settings, checking that the shutdown drained the
 * queue and that the deletion removed only the dead island's data.
 */
package net.lorletix.acidisland;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Level;

import net.lorletix.acidisland.db.*;
import net.lorletix.acidisland.island.*;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class StorageTest {

    /**
     * Collecting every persisted getter into one list lets a single assertEquals compare two
     * islands field by field, with a readable diff on failure.
     */
    private static List<Object> state(Island i) {
        return List.of(i.getId(), i.getOwner(), i.getMemberRoles(), i.getCenter(), i.getHome(), i.hasCustomHome(),
                i.getRadius(), i.getSchematicId(), i.getSlot(), i.getBankBalance(), i.getPoints(),
                i.isVisitsAllowed(), i.getGeneratorLevel(), i.getPurifierLevel(), i.getPurifierCharge(),
                i.getExplicitFlags(), i.getTimeMode(), i.getWeatherMode());
    }

    @Test
    void aFullIslandComesBackFromTheDatabase() throws Exception {
        try (TestServer t = new TestServer()) {
            var steve = t.join("Steve");
            t.run(steve, "island create");
            var manager = t.plugin.getIslandManager();
            var island = manager.getIslandOf(steve.getUniqueId());
            manager.addMember(island, t.join("Alex").getUniqueId(), "moderator");
            // Fractional x, z, yaw and pitch check that the home comes back without rounding.
            manager.setHome(island, new Location(island.getCenter().getWorld(), 3.5, 102, -7.25, 90, 15), true);
            island.setFlag(IslandFlag.LEAF_DECAY, false);
            island.setTimeMode(IslandTimeMode.NIGHT);
            island.setWeatherMode(IslandWeatherMode.RAIN);
            island.setPurifierLevel(2);
            island.setPurifierCharge(12.5);
            island.setBankBalance(99.25);
            island.setPoints(4200);
            island.setVisitsAllowed(false);
            island.setGeneratorLevel(3);
            island.setSchematicId("classic");
            // The writes are forced out before the separate repository below reads the database,
            // so the comparison does not race the writer queue.
            manager.flushAllSynchronously();

            // A new SqlIslandRepository reads straight from the database rather than from the
            // manager's in-memory island.
            var loaded = new SqlIslandRepository(t.plugin.getDatabase(), t.plugin).loadAll();
            // Only Steve created an island (Alex was added as a member), so exactly one loaded
            // island is expected.
            assertEquals(List.of(state(island)), loaded.stream().map(StorageTest::state).toList());
        }
    }

    @Test
    void deletionAndQueuedWritesLandBeforeClose() throws Exception {
        try (TestServer t = new TestServer()) {
            var bob = t.join("Bob");
            var steve = t.join("Steve");
            UUID id = bob.getUniqueId(), other = steve.getUniqueId();
            t.run(bob, "island create");
            t.run(steve, "island create");
            var db = t.plugin.getDatabase();
            var manager = t.plugin.getIslandManager();
            var doomed = manager.getIslandOf(id);
            doomed.setFlag(IslandFlag.PVP, true);
            manager.addMember(doomed, UUID.randomUUID(), "member");
            // Both islands get a like, a bank log entry, an upgrade level and mission progress, so
            // the counts below can tell the deleted island's rows from the surviving one's.
            for (UUID island : List.of(doomed.getId(), manager.getIslandByOwner(other).getId())) {
                new SqlLikeRepository(db, t.plugin).toggleLike(island, id);
                new SqlBankRepository(db, t.plugin).log(island, id, "deposit", 5);
                new SqlUpgradeRepository(db, t.plugin).saveLevel(island, "size", 2);
                new SqlMissionRepository(db, t.plugin).saveProgress(island, "miner", 7);
            }
            // These writes queue behind a slow one: onDisable drains them all, and a late join's loads hand nothing back.
            t.plugin.getDatabaseWriter().submit(() -> LockSupport.parkNanos(300_000_000));
            t.run(steve, "island scoreboard");
            t.run(bob, "island delete confirm");
            t.server.join("Carl", false);
            var severe = new ArrayList<String>();
            // SEVERE records are collected and filtered out, because add returns true and its
            // negation is false. Records of any other level pass through unchanged.
            t.plugin.getLogger().setFilter(r -> r.getLevel() != Level.SEVERE || !severe.add(r.getMessage()));
            // Only the server is stopped, not the TestServer, so the temporary folder stays in
            // place for the queries below; close at the end of the try stops it again.
            t.server.stop();

            try (var c = db.getConnection()) {
                var tables = List.of("members", "flags", "islands", "likes", "bank_log", "upgrades", "missions");
                for (int n = 0; n < tables.size(); n++) {
                    var rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM sai_" + tables.get(n));
                    rs.next();
                    // The first two tables (members and flags) must be empty, because only the
                    // deleted island had a member or an explicit flag. The other five must hold
                    // exactly one row, from Steve's surviving island.
                    assertEquals(n < 2 ? 0 : 1, rs.getInt(1), tables.get(n));
                }
            }
            var players = t.plugin.getPlayerRepository();
            var history = players.loadDeleteHistory(id);
            assertTrue(history.deletions() == 1 && history.lastDeleteAt() > 0);
            // Bob never toggled the scoreboard, so the default true comes back. Steve's command
            // stored false.
            assertTrue(players.loadScoreboardEnabled(id, true));
            assertEquals(false, players.loadScoreboardEnabled(other, true));
            assertEquals(PlayerRepository.DeleteHistory.NONE, players.loadDeleteHistory(other));
            assertTrue(t.server.errors().isEmpty(), t.server.errors().toString());
            assertEquals(List.of(), severe);
        }
    }
}
