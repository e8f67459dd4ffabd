/*
 * Uses the same Bukkit-API behaviour as the latest adapter, observer.hidePlayer and showPlayer
 * plus a blanked list name, but claims support for a narrower version window.
 */
package me.ug88.vanishX.api.adapters;

import me.ug88.vanishX.VanishX;
import me.ug88.vanishX.api.VersionAdapter;
import me.ug88.vanishX.utils.VersionUtil;

import org.bukkit.entity.Player;

public class ModernAdapter implements VersionAdapter {
    
    private final VanishX plugin;
    
    public ModernAdapter(VanishX plugin) {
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
     * Restores the account name as the list name.
     */
    @Override
    public void showInTabList(Player player) {
        player.setPlayerListName(player.getName());
    }
    
    /**
     * Supported when isVersion(1, 13) holds and isVersion(1, 20) does not, so this adapter and
     * LatestAdapter never both report support for the same version.
     */
    @Override
    public boolean isSupported() {
        return VersionUtil.isVersion(1, 13) && !VersionUtil.isVersion(1, 20);
    }

}
