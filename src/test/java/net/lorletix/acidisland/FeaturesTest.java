/*
 * Exercises the feature services on a TestServer started with the vault and worldedit options. It
 * covers the island bank through its menu and chat input, upgrades and missions, perks kept across
 * quit and respawn, generator prestige, leaderboards and likes, the scoreboard toggle, island
 * chat, schematic pasting and the picker, a hub schematic at boot, and a registered
 * SuiteBridge.Hub. Every test starts from the island built in start, and close fails the test if
 * the server logged errors.
 */
package net.lorletix.acidisland;

import static net.lorletix.acidisland.leaderboard.LeaderboardType.*;
import static org.bukkit.potion.PotionEffectType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.*;

import net.lorletix.acidisland.gui.menus.BankMenu;
import net.lorletix.acidisland.gui.menus.SchematicPickerMenu;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.listeners.GeneratorListener;
import net.lorletix.acidisland.missions.MissionListener;
import net.lorletix.acidisland.suite.SuiteBridge;
import net.lorletix.acidisland.tide.AcidTideService;
import org.bukkit.*;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.*;

class FeaturesTest {

    /**
     * Rebuilt by start before each test, so no state carries between tests.
     */
    TestServer t;
    ShadowAcidIslandPlugin p;
    StandInPlayer s, b, a;
    Island i;

    // Steve (op) owns the island, Bob is a member, Alex is not.
    @BeforeEach
    void start() throws Exception {
        // The options ask for Vault and WorldEdit; the money and schematic tests below rely on
        // them.
        t = new TestServer("--vault", "--worldedit");
        p = t.plugin;
        s = t.joinOp("Steve");
        b = t.join("Bob");
        a = t.join("Alex");
        t.run(s, "island create");
        i = p.getIslandManager().getIslandOf(s.getUniqueId());
        // Bob becomes a member directly, skipping invite and accept.
        p.getIslandManager().addMember(i, b.getUniqueId(), "member");
    }

    @AfterEach
    void close() throws Exception {
        t.close();
        // Checked after closing, so errors raised during shutdown also fail the test.
        assertEquals(List.of(), t.server.errors());
    }

    /**
     * Adds to Steve's personal balance and returns it, so money(0) only reads the balance.
     */
    double money(double add) {
        p.getEconomyService().deposit(s, add);
        return p.getEconomyService().getBalance(s);
    }

    /**
     * Compares a result by enum name, so the tests need not import each service's Result type.
     */
    void is(String want, Enum<?> got) { assertEquals(want, got.name()); }

    @Test
    void bank() throws Exception {
        var bank = p.getBankService();
        money(20);
        new BankMenu(p, i, s).open(p.getMenuManager());
        // Each pair is a menu slot and the amount typed after clicking it, with a comma decimal:
        // slot 29 takes 12,5 in and slot 33 takes 2,5 out.
        for (String[] move : new String[][] {{"29", "12,5"}, {"33", "2,5"}}) {
            t.server.click(s, Integer.parseInt(move[0]), ClickType.LEFT);
            t.server.chat(s, move[1]);
            // The chat answer is handed to the main thread as a scheduled task, so one tick must
            // pass before it is applied.
            t.tick(1);
            t.settle(s);
        }
        // The reopened menu's history already shows the movement just made.
        assertEquals(List.of("\u00a7c- 2.50$ \u00a77Steve", "\u00a7a+ 12.50$ \u00a77Steve"),
                ((StandInInventory) s.openView().getTopInventory()).getItem(31).getItemMeta().getLore());
        // 12.50 in and 2.50 out leave 10 in the bank, and Steve's 20 drops to 10.
        assertEquals(10, i.getBankBalance());
        // Refused in turn: a negative amount, more than Steve's remaining 10, more than the bank's
        // 10, and Bob, whose member role may not withdraw.
        is("INVALID_AMOUNT", bank.deposit(s, i, -1));
        is("NOT_ENOUGH_MONEY", bank.deposit(s, i, 11));
        is("NOT_ENOUGH_BANK", bank.withdraw(s, i, 11));
        is("NO_PERMISSION", bank.withdraw(b, i, 1));
        assertEquals(10, money(0));
    }

    @Test
    void upgradesAndMissions() {
        var up = p.getUpgradeService();
        // Registers a MissionListener so the block break below reaches the mission service.
        Bukkit.getPluginManager().registerEvents(new MissionListener(p.getMissionService()), p);
        t.server.breakBlock(s, i.getCenter().getBlock());
        // Breaking the island's centre block counts as one step of the miner mission.
        assertEquals(1, p.getMissionService().progress(i, p.getConfigManager().getMissions().get("miner")));
        money(5000);
        // 5000 covers both purchases: radius reaches 30 and the member cap reaches 6.
        is("SUCCESS", up.buy(s, i, "radius"));
        is("SUCCESS", up.buy(s, i, "max-members"));
        assertEquals(30, i.getRadius());
        assertEquals(6, i.getMaxMembers());
        // BUY_UPGRADE paid 1000 once.
        assertEquals(1000, money(0));
        // Bob bought nothing, yet his messages contain Investitore.
        assertTrue(b.messages().toString().contains("Investitore"));
        // One purchase leaves max-members at level 1, so levels count up from 0.
        assertEquals(1, i.getUpgradeLevel("max-members"));
    }

    @Test
    void perks() {
        var perks = p.getPlayerPerkService();
        var defs = p.getConfigManager().getPlayerUpgrades();
        // Steve has no money yet, so the speed perk cannot be bought.
        is("CANNOT_AFFORD", perks.purchaseForSelf(s, defs.get("speed")));
        money(6000);
        is("SUCCESS", perks.purchaseForSelf(s, defs.get("speed")));
        // Bob is offline when the team perk is bought, so he gets night vision only on rejoining.
        t.server.quit("Bob");
        is("SUCCESS", perks.purchaseForTeam(s, i, defs.get("night-vision")));
        assertTrue(s.hasPotionEffect(SPEED) && s.hasPotionEffect(NIGHT_VISION) && !b.hasPotionEffect(NIGHT_VISION));
        t.join("Bob");
        assertTrue(b.hasPotionEffect(NIGHT_VISION));
        // Death clears effects; one tick after respawn, the bought speed perk is back.
        t.server.die(s);
        t.server.respawn(s);
        t.tick(1);
        assertTrue(s.hasPotionEffect(SPEED));
    }

    @Test
    void generator() {
        var gen = p.getGeneratorService();
        Bukkit.getPluginManager().registerEvents(new GeneratorListener(p), p);
        // Base never rolls stone.
        var on = i.getCenter().clone().add(2, 1, 2).getBlock();
        // The block that ends up at the formed spot must be one of the current prestige's weighted
        // materials.
        t.server.form(on, Material.STONE);
        assertTrue(gen.currentPrestige(i).weights().containsKey(on.getType()));
        is("CANNOT_AFFORD", gen.buyNext(s, i));
        // Depositing exactly the next prestige's cost is enough, and buying it raises the level
        // from 0 to 1.
        money(gen.nextPrestige(i).cost());
        is("SUCCESS", gen.buyNext(s, i));
        assertEquals(1, i.getGeneratorLevel());
    }

    @Test
    void leaderboardsAndLikes() {
        t.run(a, "island create");
        Island ia = p.getIslandManager().getIslandOf(a.getUniqueId());
        var top = p.getLeaderboardService();
        // Alex's island gets far more points, so it ranks above Steve's on LEVEL.
        ia.addPoints(99999);
        assertEquals(List.of(ia, i), top.top(LEVEL, 2));
        var liked = new ArrayList<Boolean>();
        // Likes toggle asynchronously, and two ticks let each finish. The callback gets true for
        // the like and false for the unlike, and only a liked island appears on LIKES.
        p.getLikeService().toggleLikeAsync(ia, s.getUniqueId(), liked::add);
        t.tick(2);
        assertEquals(List.of(ia), top.top(LIKES, 1));
        p.getLikeService().toggleLikeAsync(ia, s.getUniqueId(), liked::add);
        t.tick(2);
        assertEquals(List.of(true, false), liked);
    }

    @Test
    void scoreboard() {
        // The first toggle turns the scoreboard off, so it starts on.
        assertEquals(List.of("Scoreboard disattivata."), t.run(s, "island scoreboard"));
        assertEquals(List.of("Scoreboard attivata."), t.run(s, "island scoreboard"));
        i.addPoints(4321);
        // Waits 40 ticks before reading the points line off Steve's scoreboard.
        t.tick(40);
        assertTrue(s.getScoreboard().toString().contains("Punti: \u00a7f" + i.getPoints()));
    }

    @Test
    void islandChat() throws Exception {
        // Text after island chat goes to members at once. The bare command switches Steve's normal
        // chat into island chat, so the later line is routed too.
        t.run(s, "island chat ciao");
        t.run(s, "island chat");
        t.server.chat(s, "noi");
        t.tick(1);
        assertEquals(List.of("[Isola] Steve: ciao", "[Isola] Steve: noi"), b.messages());
        // Alex is not a member and sees neither line.
        assertEquals(List.of(), a.messages());
    }

    @Test
    void pasteSchematic() throws Exception {
        var file = p.getSchematicService().worldEditSchematic("t.txt").toPath();
        Files.createDirectories(file.getParent());
        // Each line is an offset then a material, so pasting at 3 70 3 puts gold at 3 71 3.
        Files.writeString(file, "0 1 0 GOLD_BLOCK");
        var c = t.server.console();
        var w = t.server.world("world");
        // Each bad form is refused with a single reply: a path leaving the folder, a missing file,
        // an unknown world and a non-numeric coordinate.
        for (String bad : List.of("../x world", "no.txt world", "t.txt mondo", "t.txt world y")) {
            assertEquals(1, t.run(c, "island admin pasteschem " + bad + " 3 70 3").size());
        }
        assertEquals(Material.AIR, w.getBlockAt(3, 71, 3).getType());
        t.run(c, "island admin pasteschem t.txt world 3 70 3");
        assertEquals(Material.GOLD_BLOCK, w.getBlockAt(3, 71, 3).getType());
        // The picker, as /island create opens it when the licence allows schematics.
        var island = p.getSchematicService().schematicFile("isola.txt").toPath();
        Files.createDirectories(island.getParent());
        Files.writeString(island, "0 0 0 DIAMOND_BLOCK");
        // Clicking slot 10 picks isola.txt and creates Alex's island from it, with the schematic's
        // 0 0 0 block on the island centre.
        new SchematicPickerMenu(p, null, a).open(p.getMenuManager());
        t.server.click(a, 10, ClickType.LEFT);
        t.tick(1);
        Island made = p.getIslandManager().getIslandOf(a.getUniqueId());
        assertEquals("isola.txt", made.getSchematicId());
        assertEquals(Material.DIAMOND_BLOCK, made.getCenter().getBlock().getType());
    }

    @Test
    void hubSchematicPastedAtStart(@TempDir java.nio.file.Path root) throws Exception {
        var data = Files.createDirectories(root.resolve("plugins/ShadowAcidIsland"));
        var schem = Files.createDirectories(root.resolve("plugins/WorldEdit/schematics"));
        Files.writeString(schem.resolve("hub.txt"), "0 0 0 GOLD_BLOCK");
        try (var in = getClass().getResourceAsStream("/config.yml")) {
            // Copies the shipped config with its hub schematic pointed at hub.txt before booting.
            Files.writeString(data.resolve("config.yml"), new String(in.readAllBytes()).replace("schematic: \"\"", "schematic: hub.txt"));
        }
        // Boots a separate server in the temporary root and reads the block before stopping it,
        // then asserts afterwards.
        var hub = standin.Console.boot(root.toFile(), false, "--worldedit");
        var block = hub.world("acidisland_world").getBlockAt(0, 102, 0).getType();
        hub.stop();
        // Gold at 0 102 0 shows the hub schematic was pasted at startup.
        assertEquals(Material.GOLD_BLOCK, block);
    }

    @Test
    void suiteAndHubBonus() {
        // Steve and Bob fill a cap of 2, yet Alex is accepted at the end while the hub service is
        // registered.
        i.setMaxMembers(2);
        // SuiteBridge.hub counts the hook only when a plug-in named ShadowHub is installed and a
        // Hub service is registered, so both are needed.
        t.server.installDummy(SuiteBridge.HUB);
        t.server.registerService(SuiteBridge.Hub.class, new SuiteBridge.Hub() {
            public boolean teleport(org.bukkit.entity.Player w, Location l) { return false; }
            public double multiplier(UUID u, String k, double d) { return 1; }
        });
        assertTrue(t.run(s, "island suite").contains("Bonus membri dalla hub: attivo"));
        var tide = p.getAcidTideService();
        double times = tide.current().damageMultiplier();
        // The acid line is acid.damage times the tide multiplier, halved into hearts.
        assertEquals("Acqua: " + p.getConfig().getDouble("acid.damage") * times / 2 + " cuori al colpo (marea x" + times + ")",
                t.run(s, "island acid").get(1));
        assertEquals("Adesso: Marea calma (ancora " + AcidTideService.formatTime(tide.secondsLeft()) + ")", t.run(s, "island tide").get(1));
        t.run(s, "island invite Alex");
        t.run(a, "island accept Steve");
        assertTrue(i.isMember(a.getUniqueId()));
    }
}
