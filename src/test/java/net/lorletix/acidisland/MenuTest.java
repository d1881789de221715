package net.lorletix.acidisland;

import static org.bukkit.event.inventory.ClickType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;

import net.lorletix.acidisland.gui.Menu;
import net.lorletix.acidisland.gui.menus.*;
import net.lorletix.acidisland.island.*;
import net.lorletix.acidisland.leaderboard.LeaderboardType;

import org.bukkit.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.*;
import org.junit.jupiter.api.Test;

import standin.*;

class MenuTest {

    private static void c(TestServer t, StandInPlayer p, int... slots) {
        for (int s : slots) t.server.click(p, s, LEFT);
    }

    private static String item(StandInPlayer p, int slot) {
        var meta = ((StandInInventory) p.openView().getTopInventory()).getItem(slot).getItemMeta();
        return (meta.getDisplayName() + meta.getLore()).replaceAll("\u00A7.", "");
    }

    private static String last(StandInPlayer p) {
        return p.messages().get(p.messages().size() - 1);
    }

    private static Island island(TestServer t, StandInPlayer p) {
        t.run(p, "island create");
        t.tick(5);
        return t.plugin.getIslandManager().getIslandOf(p.getUniqueId());
    }

    /** Past one page: 46 more roles or perks. */
    private static void grow(TestServer t, String file) throws Exception {
        Path path = t.plugin.getDataFolder().toPath().resolve(file);
        String text = Files.readString(path);
        for (int i = 0; i < 46; i++) text += "\n  x" + i + ": {priority: 100, material: SUGAR, effect: SPEED}";
        Files.writeString(path, text);
        t.plugin.reloadContent();
    }

    @Test
    void managerCancelsAllAndRoutesOwnSlots() throws Exception {
        try (TestServer t = new TestServer()) {
            var steve = t.join("Steve");
            var routed = new ArrayList<Integer>();
            new Menu(steve) {
                public String getTitle() { return "T"; }
                public int getSize() { return 9; }
                public void build(Inventory inv) { }
                public void onClick(InventoryClickEvent e) { routed.add(e.getRawSlot()); }
            }.open(t.plugin.getMenuManager());
            assertTrue(t.server.click(steve, 3, LEFT).isCancelled());
            assertTrue(t.server.click(steve, 20, LEFT).isCancelled()); // own inventory
            steve.closeInventory();
            assertFalse(t.server.click(steve, 3, LEFT).isCancelled());
            assertEquals(List.of(3), routed);
        }
    }

    @Test
    void panelSettingsRulesRolesAdmin() throws Exception {
        try (TestServer t = new TestServer()) {
            StandInPlayer steve = t.join("Steve"), alex = t.join("Alex"), admin = t.joinOp("Admin");
            var island = island(t, steve);
            t.run(steve, "island panel");
            c(t, steve, 23);
            assertTrue(last(steve).contains("premium"));
            c(t, steve, 19, 22);
            assertTrue(t.run(alex, "island visit Steve").get(0).contains("disattivato"));
            c(t, steve, 49, 20, 30, 32, 13); // back, then rules
            assertEquals(WeatherType.CLEAR, steve.playerWeather());
            assertTrue(island.getFlag(IslandFlag.PVP, false));
            t.run(steve, "island invite Alex");
            t.run(alex, "island accept Steve");
            t.run(alex, "island rules");
            c(t, alex, 30, 49, 21, 11); // a member: refused
            assertEquals(IslandTimeMode.DAY, island.getTimeMode());
            assertEquals(t.text("general.no-permission"), last(alex));
            // moderator: page two, slot 2
            grow(t, "roles.yml");
            t.run(steve, "island members");
            c(t, steve, 11, 53, 2);
            assertEquals("moderator", island.getRoleId(alex.getUniqueId()));
            assertTrue(last(steve).contains("Ruolo di"));
            t.run(admin, "island admin panel");
            c(t, admin, 24, 22);
            assertFalse(t.plugin.getConfig().getBoolean("acid.enabled", true));
            assertEquals(t.text("admin.not-on-island"), last(admin));
            admin.teleport(island.getCenter());
            c(t, admin, 22);
            assertTrue(item(admin, 13).contains("Cella: 1"));
            admin.teleport(t.server.world("world").getSpawnLocation());
            c(t, admin, 29);
            assertEquals(island.getCenter().getY() + 1, admin.getLocation().getY());
            t.run(admin, "island admin inspect");
            c(t, admin, 33);
            t.run(admin, "island admin confirm");
            assertNull(t.plugin.getIslandManager().getIslandOf(steve.getUniqueId()));
            assertEquals(List.of(), t.server.errors());
        }
    }

    @Test
    void purifierAndGatedScreens() throws Exception {
        try (TestServer t = new TestServer("--vault")) {
            StandInPlayer steve = t.join("Steve"), alex = t.join("Alex");
            var island = island(t, steve);
            t.run(steve, "island purifier");
            c(t, steve, 24);
            assertEquals(t.text("purifier.cannot-afford"), last(steve));
            t.plugin.getEconomyService().deposit(steve, 21000);
            c(t, steve, 24, 20);
            assertEquals(t.text("purifier.no-fuel"), last(steve));
            steve.getInventory().addItem(new ItemStack(Material.COAL, 3));
            c(t, steve, 20);
            assertTrue(item(steve, 13).contains("Raggio: 8 (base 8), Carica: 33:00"));
            var menus = t.plugin.getMenuManager();
            new MissionsMenu(t.plugin, island, steve).open(menus);
            assertTrue(item(steve, 10).contains("0/200"));
            new UpgradesMenu(t.plugin, island, steve).open(menus);
            c(t, steve, 10);
            assertEquals(30, island.getRadius());
            t.run(steve, "island generator");
            c(t, steve, 24);
            assertEquals(1, island.getGeneratorLevel());
            new BankMenu(t.plugin, island, steve).open(menus);
            c(t, steve, 29);
            t.server.chat(steve, "500");
            t.tick(1);
            assertEquals(500, island.getBankBalance());
            new LeaderboardMenu(t.plugin, steve, LeaderboardType.LEVEL).open(menus);
            c(t, steve, 47);
            assertTrue(item(steve, 47).contains("(selezionata)"));
            var perks = t.plugin.getPlayerPerkService();
            grow(t, "upgrades.yml");
            new PlayerUpgradesMenu(t.plugin, island, steve).open(menus);
            c(t, steve, 53, 0, 45);
            assertTrue(perks.owns(steve.getUniqueId(), "x42"));
            for (String name : List.of("Nobody", "Alex")) {
                t.server.click(steve, 0, RIGHT);
                t.server.chat(steve, name);
                t.tick(1);
            }
            assertTrue(steve.messages().toString().contains("'Nobody'"));
            assertTrue(perks.owns(alex.getUniqueId(), "speed"));
            assertEquals(List.of(), t.server.errors());
        }
    }
}
