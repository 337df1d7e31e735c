/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Sync tasks run on the tick thread when their tick comes; runTaskAsynchronously on a pool thread. */
public class SScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Async task");
        t.setDaemon(true);
        return t;
    });
    private int nextId = 1;
    private long tick;

    SScheduler(StandInServer server) {
        this.server = server;
    }

    class Task implements BukkitTask {
        final int id;
        final Plugin owner;
        final Runnable run;
        final long period;
        long next;
        boolean cancelled;

        Task(Plugin owner, Runnable run, long delay, long period) {
            this.id = nextId++;
            this.owner = owner;
            this.run = run;
            this.period = period;
            this.next = tick + Math.max(1, delay);
        }

        public int getTaskId() { return id; }
        public Plugin getOwner() { return owner; }
        public boolean isCancelled() { return cancelled; }

        public void cancel() {
            cancelled = true;
            synchronized (SScheduler.this) {
                tasks.remove(id);
            }
        }
    }

    private synchronized Task add(Plugin plugin, Runnable run, long delay, long period) {
        // Bukkit throws IllegalPluginAccessException here, while this stub throws
        // IllegalStateException with the same message.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task t = new Task(plugin, run, delay, period);
        tasks.put(t.id, t);
        return t;
    }

    /** One server tick: runs the sync tasks that are due. */
    void tick() {
        tick++;
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            for (Task t : tasks.values()) if (t.next <= tick) due.add(t);
        }
        for (Task t : due) {
            if (t.cancelled) continue;
            if (t.period > 0) t.next = tick + t.period;
            else t.cancel();
            try {
                t.run.run();
            } catch (Throwable e) {
                Out.line("[Server] Task #" + t.id + " for " + t.owner.getName() + " generated an exception: " + e);
                e.printStackTrace(System.out);
            }
        }
    }

    public int scheduleSyncDelayedTask(Plugin p, Runnable r, long delay) { return add(p, r, delay, 0).id; }
    public int scheduleSyncDelayedTask(Plugin p, Runnable r) { return add(p, r, 0, 0).id; }
    public int scheduleSyncRepeatingTask(Plugin p, Runnable r, long delay, long period) { return add(p, r, delay, Math.max(1, period)).id; }
    public BukkitTask runTask(Plugin p, Runnable r) { return add(p, r, 0, 0); }
    public BukkitTask runTaskLater(Plugin p, Runnable r, long delay) { return add(p, r, delay, 0); }
    public BukkitTask runTaskTimer(Plugin p, Runnable r, long delay, long period) { return add(p, r, delay, Math.max(1, period)); }

    public BukkitTask runTaskAsynchronously(Plugin p, Runnable r) {
        // The async task never enters the task map, so cancelTask, cancelTasks and isQueued do not
        // see it, and add's disabled-plugin check is skipped. Bukkit tracks async tasks and checks
        // the plug-in.
        Task t = new Task(p, r, 0, 0);
        async.submit(() -> {
            if (!t.cancelled) r.run();
        });
        return t;
    }

    /** Timed async tasks run at their tick on the tick thread, so that a run is repeatable. */
    public BukkitTask runTaskLaterAsynchronously(Plugin p, Runnable r, long delay) { return runTaskLater(p, r, delay); }

    public BukkitTask runTaskTimerAsynchronously(Plugin p, Runnable r, long delay, long period) { return runTaskTimer(p, r, delay, period); }

    public void cancelTask(int id) {
        Task t;
        synchronized (this) {
            t = tasks.get(id);
        }
        if (t != null) t.cancel();
    }

    public synchronized void cancelTasks(Plugin plugin) {
        for (Iterator<Task> it = tasks.values().iterator(); it.hasNext(); ) {
            Task t = it.next();
            if (t.owner == plugin) {
                t.cancelled = true;
                it.remove();
            }
        }
    }

    /**
     * This is always false here, even while the task runs, whereas Bukkit reports whether a worker
     * is running it.
     */
    public synchronized boolean isCurrentlyRunning(int id) { return false; }

    public synchronized boolean isQueued(int id) { return tasks.containsKey(id); }
}
