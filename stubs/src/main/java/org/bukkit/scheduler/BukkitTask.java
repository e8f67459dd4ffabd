// Stand-in for Bukkit's BukkitTask interface; nothing here calls its members.
package org.bukkit.scheduler;

public interface BukkitTask {
}
