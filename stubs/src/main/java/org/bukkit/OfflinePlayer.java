// Stand-in for Bukkit's OfflinePlayer interface.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();
}
