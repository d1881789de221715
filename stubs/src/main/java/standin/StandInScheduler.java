// Stand-in for the server scheduler (CraftScheduler): sync tasks run when ticks advance, async tasks at once on a thread.
package standin;

import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.*;

public final class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final List<Task> tasks = new ArrayList<>();
    private final AtomicInteger running = new AtomicInteger();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Stand-in Async Worker");
        t.setDaemon(true);
        return t;
    });
    private int nextId = 1;
    volatile long now;

    StandInScheduler(StandInServer server) { this.server = server; }

    final class Task implements BukkitTask {
        final int id = nextId++;
        final Plugin owner;
        final Runnable body;
        final boolean sync;
        final long period;
        long next;
        volatile boolean cancelled;

        Task(Plugin owner, Runnable body, boolean sync, long next, long period) {
            this.owner = owner;
            this.body = body;
            this.sync = sync;
            this.next = next;
            this.period = period;
        }

        public void cancel() { cancelled = true; }

        void run() {
            try {
                body.run();
            } catch (Throwable t) {
                server.error("Task #" + id + " for " + owner.getName() + " generated an exception", t);
            }
        }
    }

    private synchronized Task schedule(Plugin plugin, Runnable body, boolean sync, long delay, long period) {
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task task = new Task(plugin, body, sync, now + Math.max(1, delay), period);
        if (sync) tasks.add(task);
        else submit(task);
        return task;
    }

    private void submit(Task task) {
        running.incrementAndGet();
        pool.execute(() -> {
            try {
                if (!task.cancelled) task.run();
            } finally {
                running.decrementAndGet();
            }
        });
    }

    void tick() {
        // Each tick first waits up to ten seconds for submitted async tasks to finish, so their
        // effects are in place before sync tasks run; a real scheduler never waits for async work.
        long deadline = System.currentTimeMillis() + 10_000;
        while (running.get() > 0 && System.currentTimeMillis() < deadline) LockSupport.parkNanos(200_000);
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
        List<Task> due;
        synchronized (this) {
            now++;
            due = tasks.stream().filter(t -> t.next <= now).sorted(Comparator.comparingLong((Task t) -> t.next).thenComparingInt(t -> t.id)).toList();
        }
        for (Task task : due) {
            if (!task.cancelled) task.run();
            synchronized (this) {
                if (task.period > 0 && !task.cancelled) task.next = now + task.period;
                else tasks.remove(task);
            }
        }
    }

    void cancelAll(Plugin plugin) {
        synchronized (this) {
            tasks.removeIf(t -> t.owner == plugin);
        }
    }

    void shutdown() { pool.shutdownNow(); }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, true, 0, -1); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, true, delay, -1); }
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, true, delay, Math.max(1, period)); }
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return schedule(plugin, task, false, 0, -1); }
}
