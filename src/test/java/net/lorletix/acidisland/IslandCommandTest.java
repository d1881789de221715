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

            assertEquals(List.of(test.text("general.player-only")), test.run(test.server.console(), "island create"));
            assertTrue(test.server.errors().isEmpty(), test.server.errors().toString());
        }
    }
}
