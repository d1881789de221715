package net.lorletix.acidisland;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import org.bukkit.command.CommandSender;

import standin.Console;
import standin.StandInPlayer;
import standin.StandInServer;

/** The stand-in server in a temporary folder with the plug-in enabled; one per test, closed at its end. */
final class TestServer implements AutoCloseable {

    final StandInServer server;
    final ShadowAcidIslandPlugin plugin;
    private final Path folder;

    /** Flags as the console takes them: --vault, --papi, --worldedit. */
    TestServer(String... flags) throws Exception {
        folder = Files.createTempDirectory("acidisland-test");
        server = Console.boot(folder.toFile(), false, flags);
        plugin = (ShadowAcidIslandPlugin) server.plugin();
    }

    StandInPlayer join(String name) {
        return settle(server.join(name, false));
    }

    StandInPlayer joinOp(String name) {
        return settle(server.join(name, true));
    }

    /** Waits for the database writer's queue, then a tick hands its results back. */
    <T> T settle(T value) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        plugin.getDatabaseWriter().submit(() -> done.complete(null));
        done.join();
        server.tick(1);
        return value;
    }

    /** Runs a command line (no slash) as the sender, lets one tick pass, and returns what the sender was told. */
    List<String> run(CommandSender sender, String commandLine) {
        List<String> heard = sender instanceof StandInPlayer player ? player.messages() : server.console().messages();
        int before = heard.size();
        server.command(sender, commandLine);
        server.tick(1);
        return List.copyOf(heard.subList(before, heard.size()));
    }

    void tick(int ticks) {
        server.tick(ticks);
    }

    /** A message key as players read it: prefix included, colour codes stripped. */
    String text(String key) {
        return plugin.getMessages().get(key).replaceAll("\u00A7.", "");
    }

    @Override
    public void close() throws IOException {
        server.stop();
        try (Stream<Path> files = Files.walk(folder)) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }
}
