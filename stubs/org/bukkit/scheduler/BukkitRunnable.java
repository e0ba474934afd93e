// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    /** Runs after delay ticks, then every period ticks, until cancelled. */
    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        CraftServer server = (CraftServer) plugin.getServer();
        server.tasks.put(this, new long[] {server.ticks + delay, period});
        return this::cancel;
    }

    public synchronized void cancel() {
        ((CraftServer) Bukkit.getServer()).tasks.remove(this);
    }
}
