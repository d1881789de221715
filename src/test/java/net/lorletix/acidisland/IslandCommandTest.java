/*
 * Checks that /island help lists the commands and that a bare or unknown subcommand gives the same
 * help. It also checks tab completion of subcommands, licence subcommands and online player names,
 * and that the console is refused island creation with the player-only message and no server
 * errors.
 */
package net.lorletix.acidisland;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class IslandCommandTest {

    @Test
    void helpListsTheCommandsAndTheConsoleCannotCreateAnIsland() throws Exception {
        try (TestServer test = new TestServer()) {
            StandInPlayer steve = test.join("Steve");

            List<String> help = test.run(steve, "island help");
            assertTrue(help.stream().anyMatch(line -> line.startsWith("/island create")), help.toString());
            assertTrue(help.stream().anyMatch(line -> line.startsWith("/island home")), help.toString());
            // With no subcommand, or one that does not exist, the reply is the whole help text.
            assertEquals(help, test.run(steve, "island"));
            assertEquals(help, test.run(steve, "island nonesiste"));
            assertEquals(List.of("create"), test.server.tabComplete(steve, "island cr"));
            assertEquals(List.of("activate"), test.server.tabComplete(steve, "island license a"));
            // Name completion ignores case: st completes to Steve.
            assertEquals(List.of("Steve"), test.server.tabComplete(steve, "island invite st"));

            assertEquals(List.of(test.text("general.player-only")), test.run(test.server.console(), "island create"));
            assertTrue(test.server.errors().isEmpty(), test.server.errors().toString());
        }
    }
}
