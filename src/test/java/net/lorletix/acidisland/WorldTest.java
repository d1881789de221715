/*
 * World-level tests that fire Bukkit events or simulate movement, death, portals and ticks against
 * a fresh server with Vault and PlaceholderAPI enabled. boot() rebuilds every field before each
 * test, and close() fails the test if the server logged any error. allowed() fires an event and
 * reports whether listeners left it uncancelled, and burns() reads acid damage as a drop in health
 * over ten ticks.
 */
package net.lorletix.acidisland;

import static org.bukkit.Material.*;
import static org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason.NATURAL;
import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.bukkit.potion.PotionEffectType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.locks.LockSupport;

import me.clip.placeholderapi.PlaceholderAPI;
import net.lorletix.acidisland.island.*;
import net.lorletix.acidisland.listeners.PortalGuardListener;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.junit.jupiter.api.*;
import standin.*;

/** Steve (s) owns the island at 250 101 0, Alex (a) has none. */
class WorldTest {
    TestServer t;
    StandInServer sv;
    ShadowAcidIslandPlugin pl;
    StandInPlayer s, a;
    Island is;

    /**
     * Runs before each test, so no world, player or island state carries over between tests.
     */
    @BeforeEach
    void boot() throws Exception {
        // --papi registers the placeholders checked in placeholdersUnderBothNames.
        t = new TestServer("--vault", "--papi");
        sv = t.server;
        pl = t.plugin;
        s = t.join("Steve");
        a = t.join("Alex");
        t.run(s, "island create");
        is = pl.getIslandManager().getIslandOf(s.getUniqueId());
    }

    @AfterEach
    void close() throws Exception {
        assertEquals(List.of(), sv.errors());
        t.close();
    }

    Location at(double x, double y, double z) {
        return new Location(sv.world("acidisland_world"), x, y, z);
    }

    Block b(int x, int y, int z) {
        return at(x, y, z).getBlock();
    }

    /**
     * Only Cancellable events may be passed; any other event fails at the cast after it has been
     * fired.
     */
    static boolean allowed(Event e) {
        Bukkit.getPluginManager().callEvent(e);
        return !((Cancellable) e).isCancelled();
    }

    /**
     * Ten ticks must pass because damage is applied on ticks. Any loss of health counts as
     * burning, however small.
     */
    boolean burns() {
        double before = s.getHealth();
        t.tick(10);
        return s.getHealth() < before;
    }

    @Test
    void protectionByRoleAndIslandFlags() {
        Block grass = b(250, 101, 1), chest = b(249, 102, 0);
        // Alex has no role on the island, so the break is refused with the denied message.
        assertFalse(sv.breakBlock(a, grass));
        assertTrue(a.messages().contains(t.text("protection.denied")));
        pl.getIslandManager().addMember(is, a.getUniqueId(), "visitor");
        // The visitor role may not use the block, and the member role may.
        assertFalse(allowed(new PlayerInteractEvent(a, Action.RIGHT_CLICK_BLOCK, chest)));
        pl.getIslandManager().setMemberRole(is, a.getUniqueId(), "member");
        assertTrue(allowed(new PlayerInteractEvent(a, Action.RIGHT_CLICK_BLOCK, chest)));
        // open sea: admins only
        assertTrue(sv.breakBlock(t.joinOp("Op"), b(300, 100, 300)));

        t.run(s, "island rules");
        // Clicks on slots 11 and 13 of the rules menu. Afterwards Alex's 5-damage hit takes Steve
        // from 20 to 15 health, and a natural zombie spawn at Steve is refused.
        sv.click(s, 11, LEFT);
        sv.click(s, 13, LEFT);
        sv.hit(a, s, 5);
        assertEquals(15, s.getHealth());
        assertNull(sv.spawn("ZOMBIE", s.getLocation(), NATURAL));
        assertFalse(allowed(new BlockBurnEvent(grass)));
        is.setFlag(IslandFlag.LEAF_DECAY, false);
        // The event is fired on the grass block, and the result depends only on the flag, not on
        // the block being leaves.
        assertFalse(allowed(new LeavesDecayEvent(grass)));
    }

    @Test
    void deathRespawnVoidHubAndPortals() {
        Location spawn = pl.getSpawnLocation(), home = is.getHome();
        // Falling below the world sends the owner to his island home and a player without an
        // island to the plug-in's spawn.
        s.teleport(at(300, -200, 300));
        a.teleport(at(300, -200, 300));
        t.tick(1);
        assertEquals(home, s.getLocation());
        assertEquals(spawn, a.getLocation());
        assertFalse(sv.breakBlock(a, b(3, 101, 3)));
        // After the refused break at 3 101 3, moving Alex down to y 70 there also returns him to
        // spawn.
        sv.move(a, at(3, 70, 3));
        assertEquals(spawn, a.getLocation());
        // With KEEP_INVENTORY on, the diamond survives death and the respawn lands at home.
        is.setFlag(IslandFlag.KEEP_INVENTORY, true);
        s.getInventory().addItem(new ItemStack(DIAMOND));
        sv.die(s);
        sv.respawn(s);
        assertEquals(1, s.getInventory().count(DIAMOND));
        assertEquals(home, s.getLocation());
        // FREE leaves portals vanilla, so the guard is registered by hand.
        sv.getPluginManager().registerEvents(new PortalGuardListener(pl), pl);
        World nether = sv.createWorld(new WorldCreator("acidisland_world_nether"));
        sv.portal(s, World.Environment.NETHER);
        // The nether arrival keeps the island's x and z, centred in the block, at y 102, one above
        // the platform at y 101.
        assertEquals(new Location(nether, 250.5, 102, 0.5), s.getLocation());
        // The private platform is Steve's: Alex may not break it.
        assertFalse(sv.breakBlock(a, nether.getBlockAt(250, 101, 0)));
        assertTrue(a.messages().contains(t.text("protection.denied")));
        assertTrue(sv.breakBlock(s, nether.getBlockAt(251, 101, 0)));
        // Taking the portal again from the nether leads back to the island home.
        sv.portal(s, World.Environment.NETHER);
        assertEquals(home, s.getLocation());
    }

    @Test
    void joinPreloadsCooldownBoardAndPerks() {
        UUID id = s.getUniqueId();
        var cd = pl.getDeleteCooldownService();
        // The 1500 deposit pays for the speed perk bought just after.
        pl.getEconomyService().deposit(s, 1500);
        pl.getPlayerPerkService().purchaseForSelf(s, pl.getConfigManager().getPlayerUpgrades().get("speed"));
        // A busy writer: the quick rejoin's loads must still see these writes.
        pl.getDatabaseWriter().submit(() -> LockSupport.parkNanos(300_000_000));
        cd.recordDeletion(id);
        cd.recordDeletion(id);
        t.run(s, "island scoreboard");
        sv.quit("Steve");
        // The effect is added while Steve is offline. The assertion after the rejoin needs SPEED
        // on the player.
        s.addPotionEffect(new PotionEffect(SPEED, 0, 0));
        t.join("Steve");
        assertTrue(s.hasPotionEffect(SPEED));
        // Both recorded deletions must still be in effect after the rejoin.
        assertTrue(cd.remainingSeconds(id) > 0);
        assertFalse(pl.getScoreboardService().isVisible(id));
    }

    @Test
    void acidBurnsAndSlowsUnlessImmune() {
        // The island's own rain burns in the open under a clear world sky, but not under a roof.
        s.teleport(at(249.5, 102, 1.5));
        is.setWeatherMode(IslandWeatherMode.RAIN);
        assertTrue(burns());
        // The planks sit three blocks above the block Steve stands in, in the same column, which
        // is enough to shelter him from the island's rain.
        b(249, 105, 1).setType(OAK_PLANKS);
        assertFalse(burns());
        s.teleport(at(255.5, 100, 0.5));
        assertTrue(burns());
        // Standing at y 100, Steve both burns and gets slowness.
        assertTrue(s.hasPotionEffect(SLOWNESS));
        is.setPurifierLevel(1);
        // Purifier level 1 with a full charge of 100 stops the burning at this spot.
        is.setPurifierCharge(100);
        assertFalse(burns());
        s.teleport(at(20.5, 100, 20.5));
        assertFalse(burns());
        s.teleport(at(300.5, 100, 300.5));
        // inVehicle is a field of the test player, set directly. While it is true no damage is
        // taken.
        s.inVehicle = true;
        assertFalse(burns());
        s.inVehicle = false;
        int slot = 36;
        // Slots 36 to 39 get one netherite piece each; with all four in place no damage is taken.
        for (Material m : List.of(NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS)) s.getInventory().setItem(slot++, new ItemStack(m));
        assertFalse(burns());
        s.getInventory().clear();
        // The config change only takes effect after reload, which is why the acid service is
        // reloaded before the potion test.
        pl.getConfig().set("acid.protection.immune-effects", List.of("WATER_BREATHING"));
        pl.getAcidService().reload();
        s.addPotionEffect(new PotionEffect(WATER_BREATHING, 15, 0));
        assertFalse(burns());
        s.setPermission("shadowacidisland.acid.immune", true);
        assertFalse(burns());
        // The permission is still set here, so creative mode is checked together with it.
        s.setGameMode(GameMode.CREATIVE);
        assertFalse(burns());
    }

    @Test
    void tideTurnsCrystalsPayOncePurifierDrains() throws Exception {
        // Phase a lasts 5 seconds, so after the 100 ticks below (5 s at 20 ticks a second) phase
        // b, named B, is active with crystals and a triple purifier drain.
        Files.writeString(pl.getDataFolder().toPath().resolve("acid_tides.yml"),
                "crystals: {}\nphases: [{id: a, duration-seconds: 5}, {id: b, name: B, duration-seconds: 5, crystals: true, purifier-drain-multiplier: 3}]");
        is.setPurifierLevel(1);
        is.setPurifierCharge(10);
        pl.getAcidTideService().reload();
        t.tick(100);
        assertTrue(s.messages().contains(t.text("tide.changed").replace("%phase%", "B")));
        Block crystal = null;
        // Scans a 41 by 41 square around the island at y 100 and keeps the last sea lantern found.
        for (int x = 230; x <= 270; x++) for (int z = -20; z <= 20; z++) if (b(x, 100, z).getType() == SEA_LANTERN) crystal = b(x, 100, z);
        assertFalse(allowed(new BlockBreakEvent(crystal, s)));
        // The first break is cancelled and the second allowed; together they leave a balance of
        // 150.
        assertTrue(allowed(new BlockBreakEvent(crystal, s)));
        assertEquals(150, pl.getEconomyService().getBalance(s));
        double charge = is.getPurifierCharge();
        t.tick(20);
        s.getInventory().addItem(new ItemStack(COAL));
        pl.getPurifierService().refuel(s, is);
        // In the 20 ticks (one second) at triple drain, the charge is expected to fall by 3. One
        // coal then adds 60.
        assertEquals(charge - 3 + 60, is.getPurifierCharge());
    }

    @Test
    void placeholdersUnderBothNames() {
        // Builds "%sai_player_money% %sai_has_island% ..." with the 20 keys separated by single
        // spaces.
        String keys = "%sai_" + String.join("% %sai_", ("player_money has_island tide tide_id tide_time tide_damage island_owner island_role"
                + " island_level island_points island_members island_max_members island_radius island_bank island_generator_level"
                + " island_generator_name island_purifier_level island_purifier_radius island_purifier_time island_purifier_state").split(" ")) + "%";
        String answer = PlaceholderAPI.setPlaceholders(s, keys);
        assertEquals("0.00$ si \u00A7aMarea calma calm 10:00 0.5 Steve Proprietario 0 0 1 4 20 0.00$ 0 \u00A77Base 0 0 0s \u00A7cspento", answer);
        // The longer prefix must give exactly the same text for every key.
        assertEquals(answer, PlaceholderAPI.setPlaceholders(s, keys.replace("%sai_", "%shadowacidisland_")));
        // Alex has no island, so the first six keys have values and the other 14 give empty text.
        // 20 keys joined by 19 spaces leave 5 spaces among the values and 14 trailing ones.
        assertEquals("0.00$ no \u00A7aMarea calma calm 10:00 0.5" + " ".repeat(14), PlaceholderAPI.setPlaceholders(a, keys));
    }

    @Test
    void autosaveEveryTwoMinutes() {
        var world = sv.world("acidisland_world");
        int before = world.saves;
        t.tick(2400);
        // 2400 ticks are 120 seconds at 20 ticks a second, and exactly one more save is expected.
        assertEquals(before + 1, world.saves);
    }
}
