/*
 * Drives the plug-in's inventory menus by clicking slot numbers and then checks island state,
 * config values, balances and the last chat line. c() clicks slots in order, item() reads a slot
 * of the open top inventory, and last() returns the newest message. island() creates the player's
 * island and waits five ticks before reading it back. Each test ends by asserting that the server
 * logged no errors.
 */
package net.lorletix.acidisland;

import static org.bukkit.event.inventory.ClickType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;

import net.lorletix.acidisland.gui.menus.*;
import net.lorletix.acidisland.island.*;
import net.lorletix.acidisland.leaderboard.LeaderboardType;

import org.bukkit.*;
import org.bukkit.inventory.*;
import org.junit.jupiter.api.Test;

import standin.*;

class MenuTest {

    /**
     * Clicks run in the order given, so each slot refers to whatever menu the previous click left
     * open.
     */
    private static void c(TestServer t, StandInPlayer p, int... slots) {
        for (int s : slots) t.server.click(p, s, LEFT);
    }

    private static String item(StandInPlayer p, int slot) {
        var meta = ((StandInInventory) p.openView().getTopInventory()).getItem(slot).getItemMeta();
        // Display name and lore are joined and every section sign plus the character after it is
        // removed, so assertions match plain text.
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

    /** Past one page: 46 more roles. */
    private static void grow(TestServer t, String file) throws Exception {
        // The file is edited in the plug-in's own data folder and then reloaded, so the change
        // reaches the running menus without a restart.
        Path path = t.plugin.getDataFolder().toPath().resolve(file);
        String text = Files.readString(path);
        // Each entry is indented two spaces under the last mapping in the file, with the same
        // priority, material and effect, and named x0 to x45.
        for (int i = 0; i < 46; i++) text += "\n  x" + i + ": {priority: 100, material: SUGAR, effect: SPEED}";
        Files.writeString(path, text);
        t.plugin.reloadContent();
    }

    @Test
    void panelSettingsRulesRolesAdmin() throws Exception {
        try (TestServer t = new TestServer()) {
            StandInPlayer steve = t.join("Steve"), alex = t.join("Alex"), admin = t.joinOp("Admin");
            var island = island(t, steve);
            t.run(steve, "island panel");
            c(t, steve, 23);
            // On the free tier, slot 23 of the panel answers with a premium-only message rather
            // than opening anything.
            assertTrue(last(steve).contains("premium"));
            c(t, steve, 19, 22);
            // After the clicks on slots 19 and 22, another player trying to visit is told visits
            // are disabled.
            assertTrue(t.run(alex, "island visit Steve").get(0).contains("disattivato"));
            c(t, steve, 49, 20, 30, 32, 13); // back, then rules
            assertEquals(WeatherType.CLEAR, steve.playerWeather());
            // The back click returns to the panel, and the following clicks in the rules menu
            // leave clear player weather and PVP on.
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
            // Slot 24 writes acid.enabled=false into the config. Slot 22 needs the admin to stand
            // on an island, so it first answers with the not-on-island text.
            c(t, admin, 24, 22);
            assertFalse(t.plugin.getConfig().getBoolean("acid.enabled", true));
            assertEquals(t.text("admin.not-on-island"), last(admin));
            admin.teleport(island.getCenter());
            c(t, admin, 22);
            // Standing at the island centre, the same click opens a view whose slot 13 reports
            // cell 1.
            assertTrue(item(admin, 13).contains("Cella: 1"));
            admin.teleport(t.server.world("world").getSpawnLocation());
            c(t, admin, 29);
            // Slot 29 puts the admin exactly one block above the island centre's height.
            assertEquals(island.getCenter().getY() + 1, admin.getLocation().getY());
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
            // With a zero balance, slot 24 is refused as unaffordable; after the deposit the same
            // slot goes through and slot 20 then asks for fuel.
            assertEquals(t.text("purifier.cannot-afford"), last(steve));
            var economy = t.plugin.getEconomyService();
            economy.deposit(steve, 21000);
            c(t, steve, 24, 20);
            assertEquals(t.text("purifier.no-fuel"), last(steve));
            steve.getInventory().addItem(new ItemStack(Material.COAL, 3));
            c(t, steve, 20);
            // With three coal in the inventory, slot 20 refuels, and slot 13 then shows radius 8
            // and a charge of 33:00.
            assertTrue(item(steve, 13).contains("Raggio: 8 (base 8), Carica: 33:00"));
            var menus = t.plugin.getMenuManager();
            new MissionsMenu(t.plugin, island, steve).open(menus);
            assertTrue(item(steve, 10).contains("0/200"));
            // FREE: the generator menu opens, but a prestige is not sold.
            economy.deposit(steve, 6000);
            double money = economy.getBalance(steve);
            t.run(steve, "island generator");
            c(t, steve, 24);
            assertEquals(t.text("license.premium-only").replace("%feature%", "Il generatore a prestigi"), last(steve));
            // The balance read after the deposit must be unchanged, so the refused prestige
            // charged nothing.
            assertEquals(money, economy.getBalance(steve));
            new LeaderboardMenu(t.plugin, steve, LeaderboardType.LEVEL).open(menus);
            c(t, steve, 47);
            assertTrue(item(steve, 47).contains("(selezionata)"));
            new PlayerUpgradesMenu(t.plugin, island, steve).open(menus);
            // A right click on slot 0 asks for a player name in chat. The first name matches
            // nobody and is echoed back in quotes, and the second gives Alex the speed perk.
            for (String name : List.of("Nobody", "Alex")) {
                t.server.click(steve, 0, RIGHT);
                t.server.chat(steve, name);
                t.tick(1);
            }
            assertTrue(steve.messages().toString().contains("'Nobody'"));
            assertTrue(t.plugin.getPlayerPerkService().owns(alex.getUniqueId(), "speed"));
            assertEquals(List.of(), t.server.errors());
        }
    }
}
