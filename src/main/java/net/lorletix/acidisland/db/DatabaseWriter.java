package net.lorletix.acidisland.db;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

/**
 * One background thread for database writes, so they keep their order and never block the main thread.
 */
public class DatabaseWriter {

    private final ShadowAcidIslandPlugin plugin;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ShadowAcidIsland-DB");
        thread.setDaemon(true);
        return thread;
    });

    public DatabaseWriter(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    public void submit(Runnable task) {
        Runnable guarded = () -> {
            try {
                task.run();
            } catch (Throwable t) {
                plugin.getLogger().log(Level.SEVERE, "Database write failed", t);
            }
        };
        try {
            executor.execute(guarded);
        } catch (RejectedExecutionException e) {
            // After shutdown (late saves during onDisable) the write runs here so it is not lost.
            guarded.run();
        }
    }

    /** Stops taking new work, runs everything queued and waits for it. */
    public void shutdown() {
        executor.shutdown();
        try {
            if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                plugin.getLogger().warning("Database writer did not finish within 60 seconds.");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
