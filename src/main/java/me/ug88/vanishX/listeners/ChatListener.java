/*
 * Diverts chat from players who have switched on a staff channel. The vanish channel is checked
 * first and then the VanishX channel, and a matching message is cancelled for public chat and
 * re-sent through ChatManager.
 */
package me.ug88.vanishX.listeners;

import me.ug88.vanishX.VanishX;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
    
    private final VanishX plugin;
    
    public ChatListener(VanishX plugin) {
        this.plugin = plugin;
    }
    
    /**
     * HIGH priority means the cancellation is already in place when HIGHEST and MONITOR handlers
     * see the event. This event usually fires off the main server thread, so ChatManager is
     * reached from there.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        // Check if this is a vanish chat message
        if (plugin.getChatManager().handleVanishChat(event.getPlayer(), event.getMessage())) {
            event.setCancelled(true);
            plugin.getChatManager().sendVanishChat(event.getPlayer(), event.getMessage());
            // Returning here keeps a player who qualifies for both channels from having one
            // message sent to both.
            return;
        }
        
        // Check if this is a VanishX chat message
        if (plugin.getChatManager().handleVanishXChat(event.getPlayer(), event.getMessage())) {
            event.setCancelled(true);
            plugin.getChatManager().sendVanishXChat(event.getPlayer(), event.getMessage());
        }
    }

}
