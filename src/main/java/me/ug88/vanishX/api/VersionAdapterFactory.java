package me.ug88.vanishX.api;

import me.ug88.vanishX.VanishX;
import me.ug88.vanishX.api.adapters.LatestAdapter;
import me.ug88.vanishX.api.adapters.LegacyAdapter;
import me.ug88.vanishX.api.adapters.ModernAdapter;
import me.ug88.vanishX.utils.VersionUtil;

public class VersionAdapterFactory {
    
    /**
     * Tries LatestAdapter, then ModernAdapter, then LegacyAdapter. It never returns null, because
     * the last one is returned without an isSupported check.
     */
    public static VersionAdapter getAdapter(VanishX plugin) {
        // Prefer the adapter for the latest versions
        if (VersionUtil.isLatest()) {
            VersionAdapter adapter = new LatestAdapter(plugin);
            if (adapter.isSupported()) {
                return adapter;
            }
        }
        
        // Fall back to the modern adapter
        if (VersionUtil.isModern()) {
            // Also reached when isLatest holds but LatestAdapter reports itself unsupported.
            VersionAdapter adapter = new ModernAdapter(plugin);
            if (adapter.isSupported()) {
                return adapter;
            }
        }
        
        // Final fallback to legacy adapter
        return new LegacyAdapter();
    }

}
