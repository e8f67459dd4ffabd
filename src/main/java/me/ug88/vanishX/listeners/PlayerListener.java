package me.ug88.vanishX.listeners;

import me.ug88.vanishX.VanishX;
import me.ug88.vanishX.managers.VanishManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Applies the vanish state to players who join, since VanishManager hides a player only from
 * those online at that moment, and keeps vanished players' join and quit messages quiet.
 */
public class PlayerListener implements Listener {
    
    private final VanishX plugin;
    
    public PlayerListener(VanishX plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        VanishManager vanishManager = plugin.getVanishManager();
        
        // The saved state survives restarts, so a vanished player is vanished again on every
        // join. setVanishedX does not repeat the leave message for someone already in VanishX.
        if (vanishManager.isVanished(player.getUniqueId())) {
            vanishManager.setVanished(player, true);
            if (vanishManager.isVanishedX(player.getUniqueId())) {
                vanishManager.setVanishedX(player, true);
            }
            event.setJoinMessage(null);
        }
        
        if (!player.hasPermission("vanish.bypass")) {
            for (Player online : Bukkit.getOnlinePlayers()) {
                if (!online.equals(player) && vanishManager.isVanished(online.getUniqueId())) {
                    vanishManager.getVersionAdapter().hidePlayer(player, online);
                }
            }
        }
    }
    
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        if (plugin.getVanishManager().isVanished(event.getPlayer().getUniqueId())) {
            event.setQuitMessage(null);
        }
    }

}
