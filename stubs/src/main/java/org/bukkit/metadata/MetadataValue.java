// Stand-in for Bukkit's MetadataValue interface.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {

    Plugin getOwningPlugin();
}
