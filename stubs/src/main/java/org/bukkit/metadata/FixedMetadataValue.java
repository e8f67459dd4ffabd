// Stand-in for Bukkit's FixedMetadataValue. Nothing here reads a value back, so only its owner is kept.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {

    private final Plugin owningPlugin;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
    }

    @Override
    public Plugin getOwningPlugin() {
        return owningPlugin;
    }
}
