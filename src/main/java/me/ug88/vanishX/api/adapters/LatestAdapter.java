/*
 * Hides players through the Bukkit API, calling hidePlayer and showPlayer on the observer, and
 * drops a player from the tab list by blanking their list name.
 */
package me.ug88.vanishX.api.adapters;

import me.ug88.vanishX.VanishX;
import me.ug88.vanishX.api.VersionAdapter;
import me.ug88.vanishX.utils.VersionUtil;

import org.bukkit.entity.Player;

public class LatestAdapter implements VersionAdapter {
    
    private final VanishX plugin;
    
    public LatestAdapter(VanishX plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public void hidePlayer(Player observer, Player target) {
        observer.hidePlayer(target);
    }
    
    @Override
    public void showPlayer(Player observer, Player target) {
        observer.showPlayer(target);
    }
    
    @Override
    public void hideFromTabList(Player player) {
        player.setPlayerListName("");
    }
    
    /**
     * Restores the plain account name, so a custom list name set before hiding is not brought
     * back.
     */
    @Override
    public void showInTabList(Player player) {
        // Set player list name back to original
        player.setPlayerListName(player.getName());
    }
    
    /**
     * Supported when VersionUtil.isVersion(1, 20) holds; the factory only builds this adapter when
     * VersionUtil.isLatest() is true.
     */
    @Override
    public boolean isSupported() {
        return VersionUtil.isVersion(1, 20);
    }

}
