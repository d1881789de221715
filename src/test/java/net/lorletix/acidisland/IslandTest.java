/*
 * Covers the island lifecycle on a TestServer: creation on slots round the hub with the starter
 * layout, home and spawn teleports, deletion, the delete cooldown, invites, kicks, the member cap,
 * visit locks, level points read through PlaceholderAPI, and the island end command. The static
 * helpers look up a player's island, read a block in acidisland_world, and assert that a command
 * replies with one message key.
 */
package net.lorletix.acidisland;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import net.lorletix.acidisland.island.*;
import org.bukkit.*;
import org.bukkit.block.Biome;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class IslandTest {

    static Island of(TestServer t, StandInPlayer p) {
        return t.plugin.getIslandManager().getIslandOf(p.getUniqueId());
    }

    static Material at(TestServer t, int x, int y, int z) {
        return t.server.world("acidisland_world").getBlockAt(x, y, z).getType();
    }

    /**
     * Fails unless the command replies with exactly that one message.
     */
    static void says(TestServer t, StandInPlayer p, String cmd, String key) {
        assertEquals(List.of(t.text(key)), t.run(p, "island " + cmd));
    }

    @Test
    void createHomeSpawn() throws Exception {
        try (TestServer t = new TestServer()) {
            StandInPlayer s = t.join("Steve"), a = t.join("Alex");
            t.run(s, "island create");
            says(t, s, "create", "island.already-have-one");
            t.run(a, "island create");
            IslandManager m = t.plugin.getIslandManager();
            Island is = of(t, s);
            World w = is.getCenter().getWorld();
            // Slots 1, 2: ring round the hub.
            assertEquals(new Location(w, 250, 101, 0), is.getCenter());
            // Starter layout round centre 250 101 0: grass at the centre, a log one east and a
            // chest one west a block higher, and water one north a block higher.
            assertEquals(List.of(Material.GRASS_BLOCK, Material.OAK_LOG, Material.CHEST, Material.WATER),
                    List.of(at(t, 250, 101, 0), at(t, 251, 102, 0), at(t, 249, 102, 0), at(t, 250, 102, -1)));
            assertSame(is, m.getIslandAt(s.getLocation()));
            // 265 101 235 falls inside Alex's island, while 125 101 0, between the hub and Steve's
            // island, belongs to none.
            assertSame(of(t, a), m.getIslandAt(new Location(w, 265, 101, 235)));
            assertNull(m.getIslandAt(new Location(w, 125, 101, 0)));

            t.run(s, "island spawn");
            assertFalse(is.isInside(s.getLocation()));
            t.run(s, "island sethome");
            // The stored home X of 250.5 is the middle of block column 250.
            assertEquals(250.5, is.getHome().getX());
            // After a block next to the centre is broken, island home still brings Steve back
            // inside, and no dropped item is left in the world.
            t.server.breakBlock(s, w.getBlockAt(250, 101, 1));
            t.run(s, "island home");
            assertTrue(is.isInside(s.getLocation()));
            assertTrue(w.getEntitiesByClass(Item.class).isEmpty());
            // A home set at any spot inside is kept exactly, across a trip to spawn.
            Location spot = new Location(w, 252.5, 102, 3.5);
            s.teleport(spot);
            t.run(s, "island sethome");
            t.run(s, "island spawn");
            t.run(s, "island home");
            assertEquals(spot, s.getLocation());
        }
    }

    @Test
    void deleteClearsThenFreesTheSlot() throws Exception {
        try (TestServer t = new TestServer()) {
            StandInPlayer s = t.join("Steve"), b = t.join("Bob");
            t.run(s, "island create");
            says(t, s, "delete cancel", "island.delete-cancelled");
            t.run(s, "island delete confirm");
            assertNull(of(t, s));
            // Deleting sends the former owner to the plug-in's spawn.
            assertEquals(t.plugin.getSpawnLocation(), s.getLocation());
            // Slot 1 is still clearing.
            t.run(s, "island create");
            assertEquals(2, of(t, s).getSlot());
            // After 400 ticks slot 1 is cleared: water below the old centre and air where the
            // grass and chest stood.
            t.tick(400);
            assertEquals(List.of(Material.WATER, Material.AIR, Material.AIR),
                    List.of(at(t, 250, 100, 0), at(t, 250, 101, 0), at(t, 249, 102, 0)));
            t.run(b, "island create");
            // The freed slot 1 goes to the next new island, Bob's.
            assertEquals(1, of(t, b).getSlot());
            // The second deletion starts the cooldown.
            t.run(s, "island delete confirm");
            t.run(s, "island create");
            // The island made after the second deletion exists, but deleting it is refused with
            // the cooldown message.
            assertTrue(t.run(s, "island delete").get(0).startsWith("Hai eliminato un'isola da poco: riprova tra "));
        }
    }

    @Test
    void inviteAcceptKickVisit() throws Exception {
        try (TestServer t = new TestServer()) {
            StandInPlayer s = t.join("Steve"), a = t.join("Alex"), b = t.join("Bob"), c = t.join("Carl"), op = t.joinOp("Op");
            t.run(s, "island create");
            t.run(op, "island create");
            Island is = of(t, s);
            says(t, s, "invite Nobody", "general.player-not-found");
            for (String n : List.of("Alex", "Bob", "Carl", "Op")) t.run(s, "island invite " + n);
            says(t, a, "accept Bob", "island.invite-not-found");
            // Op already owns an island, so Op cannot accept.
            says(t, op, "accept Steve", "island.already-have-one");
            t.run(a, "island accept Steve");
            t.run(b, "island accept Steve");
            // FREE: 3 players an island.
            t.run(c, "island accept Steve");
            // Carl is refused because Steve, Alex and Bob already fill the cap.
            assertFalse(is.isMember(c.getUniqueId()));
            says(t, a, "sethome", "general.no-permission");
            says(t, a, "kick Bob", "island.not-owner");
            // The owner is not a member here, so Steve cannot kick himself.
            says(t, s, "kick Steve", "island.not-member");
            t.run(s, "island kick Bob");
            assertFalse(is.isMember(b.getUniqueId()));

            is.setVisitsAllowed(false);
            // With visits locked only Carl stays outside: Alex gets in as a member and Op through
            // the admin bypass.
            for (StandInPlayer p : List.of(c, a, op)) {
                t.run(p, "island visit Steve");
                assertEquals(p != c, is.isInside(p.getLocation()));
            }
        }
    }

    @Test
    void levelPoints() throws Exception {
        // Started with the papi option so the PlaceholderAPI placeholders resolve.
        try (TestServer t = new TestServer("--papi")) {
            StandInPlayer s = t.join("Steve"), a = t.join("Alex");
            t.run(s, "island create");
            of(t, s).setRole(a.getUniqueId(), "member");
            World w = of(t, s).getCenter().getWorld();
            // Two diamond blocks and one dirt give 100 points and level 1, and Alex, a member, is
            // told of the level-up.
            for (int z = 2; z < 5; z++) t.server.place(s, w.getBlockAt(252, 102, z), z < 4 ? Material.DIAMOND_BLOCK : Material.DIRT);
            assertEquals("1 100", PlaceholderAPI.setPlaceholders(s, "%sai_island_level% %sai_island_points%"));
            assertTrue(a.messages().contains(t.text("island.level-up").replace("%level%", "1")));
            // Breaking one diamond and the dirt leaves 50 of 100, so each diamond is worth 50 and
            // dirt nothing.
            for (int z = 3; z < 5; z++) t.server.breakBlock(s, w.getBlockAt(252, 102, z));
            assertEquals(50, of(t, s).getPoints());
        }
    }

    @Test
    void endCommandUsesThePrivateEndWorld() throws Exception {
        try (TestServer t = new TestServer()) {
            StandInPlayer s = t.join("Steve");
            t.run(s, "island create");
            // FREE: no private End world.
            t.run(s, "island end");
            assertEquals("acidisland_world", s.getWorld().getName());
            // Once acidisland_world_the_end exists, island end moves Steve there, with obsidian at
            // offset 2 -1 2 from where he lands.
            Bukkit.createWorld(new WorldCreator("acidisland_world_the_end").generator(new VoidGenerator(Biome.THE_END)));
            t.run(s, "island end");
            assertEquals("acidisland_world_the_end", s.getWorld().getName());
            assertEquals(Material.OBSIDIAN, s.getLocation().add(2, -1, 2).getBlock().getType());
        }
    }
}
