/*
 * Abstracts per-version player hiding, tab-list visibility, and a check of whether an
 * implementation fits the running server.
 */
package me.ug88.vanishX.api;

import org.bukkit.entity.Player;

public interface VersionAdapter {
    
    void hidePlayer(Player observer, Player target);
    
    void showPlayer(Player observer, Player target);
    
    void hideFromTabList(Player player);
    
    void showInTabList(Player player);
    
    boolean isSupported();

}
