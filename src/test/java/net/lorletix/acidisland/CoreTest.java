/*
 * Runs the plug-in on a TestServer and checks core flows end to end: the member cap on invites,
 * reloading edited and broken files, the config migrator, the clickable delete prompt, and an
 * admin action confirmed after its island's cell was reused. Tests issue commands as joined
 * players and assert on the reply lines run returns, on world blocks or on plug-in state.
 * try-with-resources shuts each server down.
 */
package net.lorletix.acidisland;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;

import net.lorletix.acidisland.config.ConfigMigrator;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInPlayer;

class CoreTest {

    @Test
    void messagesAndAFullIsland() throws Exception {
        try (TestServer t = new TestServer()) {
            // Steve owns the island, Alex and Bob fill it, and Carl is the extra invitee.
            StandInPlayer s = t.join("Steve"), a = t.join("Alex"), b = t.join("Bob"), c = t.join("Carl");
            t.run(s, "island create");
            for (StandInPlayer p : List.of(a, b)) {
                t.run(s, "island invite " + p.getName());
                t.run(p, "island accept Steve");
            }
            // Steve, Alex and Bob already reach the cap of 3, so inviting Carl returns only the
            // island-full text with %max% filled in.
            assertEquals(List.of(t.text("island.island-full").replace("%max%", "3")), t.run(s, "island invite Carl"));
        }
    }

    @Test
    void reloadAndBadValues() throws Exception {
        try (TestServer t = new TestServer()) {
            StandInPlayer op = t.joinOp("Admin"), alex = t.join("Alex");
            File dir = t.plugin.getDataFolder(), conf = new File(dir, "config.yml");
            var c = YamlConfiguration.loadConfiguration(conf);
            // Puts bad values straight into the data folder's config: a negative points-per-level,
            // one starter-chest entry with a non-numeric amount and one with an unknown material.
            c.set("level.points-per-level", -5);
            c.set("island.starter-chest", List.of("ICE:x", "NOPE:2"));
            c.save(conf);
            Path msg = dir.toPath().resolve("messages.yml"), tide = dir.toPath().resolve("acid_tides.yml");
            Files.writeString(msg, Files.readString(msg).replace("Non hai il permesso per farlo.", "Vietato."));
            Files.writeString(tide, Files.readString(tide).replace("Marea calma", "Marea piatta"));

            t.run(op, "island admin reload");
            // Alex lacks the reload node, so the edited no-permission text proves the reload read
            // messages.yml again.
            assertEquals(List.of("[AcidIsland] Vietato."), t.run(alex, "island admin reload"));
            assertEquals("&aMarea piatta", t.plugin.getAcidTideService().current().displayName());
            // The negative points-per-level is not applied: seven points give level 7.
            assertEquals(7, t.plugin.getConfigManager().getIslandLevelConfig().levelFor(7));
            var chest = t.plugin.getConfigManager().getStarterChestItems();
            // Only the ICE entry survives, with its unreadable amount read as 1. The unknown
            // material is dropped.
            assertTrue(chest.size() == 1 && chest.get(0).getAmount() == 1);

            // A broken file reads as the shipped defaults.
            Files.writeString(conf.toPath(), "level: [\n");
            t.run(op, "island admin reload");
            // The unparsable config gives back the default of 100 rather than the value from the
            // last good load.
            assertEquals(100, t.plugin.getConfigManager().getIslandLevelConfig().pointsPerLevel());
        }
    }

    @Test
    void migratorAddsMissingKeys(@TempDir Path dir) throws Exception {
        // Finds the jar or class folder that holds the shipped resources, which the migrator reads
        // defaults from.
        File jar = new File(ConfigMigrator.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Files.writeString(dir.resolve("config.yml"), "island:\n  height: 150\nspawn: hub\n");
        Files.writeString(dir.resolve("roles.yml"), "roles: [\n");
        new ConfigMigrator(dir.toFile(), jar, Logger.getGlobal()).run();
        var c = YamlConfiguration.loadConfiguration(dir.resolve("config.yml").toFile());
        // Existing values such as height 150 and the extra spawn key are kept, and a missing key
        // gets its shipped value of 250. The unparsable roles.yml stays byte for byte as it was.
        assertEquals(150, c.getInt("island.height"));
        assertEquals(250, c.getInt("island.spacing"));
        assertEquals("hub", c.getString("spawn"));
        assertEquals("roles: [\n", Files.readString(dir.resolve("roles.yml")));
    }

    @Test
    void confirmsAndAStaleAdminDelete() throws Exception {
        try (TestServer t = new TestServer()) {
            StandInPlayer s = t.join("Steve"), op = t.joinOp("Admin"), dan = t.join("Dan");
            var manager = t.plugin.getIslandManager();
            t.run(s, "island create");
            t.run(s, "island delete");
            List<String> clicks = new ArrayList<>();
            // The prompt is a single component whose extras include both buttons. Only parts with
            // a click event are collected.
            for (BaseComponent part : s.components().get(0)[0].getExtra()) {
                if (part.getClickEvent() != null) clicks.add(part.getClickEvent().getValue());
            }
            assertEquals(List.of("/island delete confirm", "/island delete cancel"), clicks);

            t.run(op, "island visit Steve");
            t.run(op, "island admin inspect");
            // Clicking slot 33 of the inspect menu queues an admin action, as the cancel reply
            // below shows.
            t.server.click(op, 33, ClickType.LEFT);
            assertEquals(List.of("Azione annullata."), t.run(op, "island admin cancel"));
            assertTrue(manager.hasIsland(s.getUniqueId()));
            // Queued for Steve's island; Steve deletes it and Dan gets the freed cell.
            t.run(op, "island admin inspect");
            t.server.click(op, 33, ClickType.LEFT);
            t.run(s, "island delete confirm");
            t.tick(400);
            t.run(dan, "island create");
            // Confirming the stale action must leave Dan's island alone: after the clearing ticks,
            // the grass block at 250 101 0 is still there.
            t.run(op, "island admin confirm");
            t.tick(400);
            assertEquals(Material.GRASS_BLOCK, t.server.world("acidisland_world").getBlockAt(250, 101, 0).getType());
            // The first confirm consumed the pending action, so nothing is left to run.
            assertEquals(List.of("Nessuna azione in attesa di conferma."), t.run(op, "island admin confirm"));
            t.run(op, "island visit Dan");
            t.run(op, "island admin inspect");
            t.server.click(op, 33, ClickType.LEFT);
            // An action queued while visiting Dan's own island does delete it.
            t.run(op, "island admin confirm");
            assertFalse(manager.hasIsland(dan.getUniqueId()));
            // The whole flow logged no server errors.
            assertEquals(List.of(), t.server.errors());
        }
    }
}
