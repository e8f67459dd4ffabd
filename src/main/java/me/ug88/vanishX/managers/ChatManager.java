/*
 * Keeps two in-memory opt-in sets of player UUIDs, one for the vanish staff chat and one for the
 * VanishX staff chat, and routes messages through them. A message belongs to a channel only when
 * the player is in the matching vanish state in VanishManager, the channel is enabled in config,
 * and the player has opted in. The send methods then format the message and deliver it. The
 * toggles flip membership, and the counters count online members who are still in the matching
 * vanish state.
 */
package me.ug88.vanishX.managers;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.ug88.vanishX.VanishX;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ChatManager {
    
    private final VanishX plugin;
    /**
     * These sets are private and only the toggle methods remove from them, so an opt-in survives
     * leaving vanish and the channel resumes when the player vanishes again.
     */
    private final Set<UUID> vanishChatEnabled;
    private final Set<UUID> vanishXChatEnabled;
    
    public ChatManager(VanishX plugin) {
        this.plugin = plugin;
        this.vanishChatEnabled = new HashSet<>();
        this.vanishXChatEnabled = new HashSet<>();
    }
    
    /**
     * All three conditions must hold. The message text is never inspected, so every chat line from
     * a qualifying player goes to the channel.
     */
    public boolean handleVanishChat(Player player, String message) {
        // Check if player is vanished and has vanish chat enabled
        UUID playerUUID = player.getUniqueId();
        
        if (!plugin.getVanishManager().isVanished(playerUUID)) {
            return false;
        }
        
        // Check if vanish chat is enabled in config
        if (!plugin.getConfigManager().getConfig().getBoolean("vanish-chat.enabled")) {
            return false;
        }
        
        // Check if player has vanish chat enabled
        if (!vanishChatEnabled.contains(playerUUID)) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Runs the same three checks as handleVanishChat, against isVanishedX, the
     * vanishx.chat.enabled key and the VanishX opt-in set.
     */
    public boolean handleVanishXChat(Player player, String message) {
        // Check if player is vanished and has VanishX chat enabled
        UUID playerUUID = player.getUniqueId();
        
        if (!plugin.getVanishManager().isVanishedX(playerUUID)) {
            return false;
        }
        
        // Check if VanishX chat is enabled in config
        if (!plugin.getConfigManager().getConfig().getBoolean("vanishx.chat.enabled")) {
            return false;
        }
        
        // Check if player has VanishX chat enabled
        if (!vanishXChatEnabled.contains(playerUUID)) {
            return false;
        }
        
        return true;
    }
    
    /**
     * The inline format is used only when vanish-chat.format is absent.
     */
    public void sendVanishChat(Player sender, String message) {
        // Get vanish chat format from config
        String format = plugin.getConfigManager().getConfig().getString("vanish-chat.format", 
            "&7[&bVanish&7] &e%player%&7: &f%message%");
        
        // Format the message
        String formattedMessage = format
            .replace("%player%", sender.getName())
            .replace("%message%", message);
        
        // Translate color codes
        formattedMessage = ChatColor.translateAlternateColorCodes('&', formattedMessage);
        
        // Send to all vanished players with vanish chat enabled
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            // Recipients are online players who are both vanished and opted in, which normally
            // includes the sender.
            if (plugin.getVanishManager().isVanished(player.getUniqueId()) && 
                vanishChatEnabled.contains(player.getUniqueId())) {
                player.sendMessage(formattedMessage);
            }
        }
        
        // Show to staff with bypass if configured
        if (plugin.getConfigManager().getConfig().getBoolean("vanish-chat.show-to-bypass")) {
            for (Player player : plugin.getServer().getOnlinePlayers()) {
                if (player.hasPermission("vanish.bypass") && 
                    !plugin.getVanishManager().isVanished(player.getUniqueId())) {
                    player.sendMessage(formattedMessage);
                }
            }
        }
        
        // Log to console if configured
        if (plugin.getConfigManager().getConfig().getBoolean("vanish-chat.log-to-console")) {
            // The console gets the raw message, not the formatted line.
            plugin.getLogger().info("[Vanish Chat] " + sender.getName() + ": " + message);
        }
    }
    
    /**
     * Mirrors sendVanishChat, using the vanishx.chat.* keys, the VanishX set and isVanishedX.
     */
    public void sendVanishXChat(Player sender, String message) {
        // Get VanishX chat format from config
        String format = plugin.getConfigManager().getConfig().getString("vanishx.chat.format", 
            "&7[&cVanishX&7] &e%player%&7: &f%message%");
        
        // Format the message
        String formattedMessage = format
            .replace("%player%", sender.getName())
            .replace("%message%", message);
        
        // Translate color codes
        formattedMessage = ChatColor.translateAlternateColorCodes('&', formattedMessage);
        
        // Send to all VanishX players with VanishX chat enabled
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            if (plugin.getVanishManager().isVanishedX(player.getUniqueId()) && 
                vanishXChatEnabled.contains(player.getUniqueId())) {
                player.sendMessage(formattedMessage);
            }
        }
        
        // Show to staff with bypass if configured
        if (plugin.getConfigManager().getConfig().getBoolean("vanishx.chat.show-to-bypass")) {
            for (Player player : plugin.getServer().getOnlinePlayers()) {
                // Uses the same vanish.bypass permission but skips only players in VanishX, so a
                // bypass holder who is only plain-vanished can still receive the line.
                if (player.hasPermission("vanish.bypass") && 
                    !plugin.getVanishManager().isVanishedX(player.getUniqueId())) {
                    player.sendMessage(formattedMessage);
                }
            }
        }
        
        // Log to console if configured
        if (plugin.getConfigManager().getConfig().getBoolean("vanishx.chat.log-to-console")) {
            plugin.getLogger().info("[VanishX Chat] " + sender.getName() + ": " + message);
        }
    }
    
    /**
     * Flips the opt-in, tells the player, and returns true when the channel is now on. Vanish
     * state is not checked, so a visible player can opt in.
     */
    public boolean toggleVanishChat(Player player) {
        UUID playerUUID = player.getUniqueId();
        
        if (vanishChatEnabled.contains(playerUUID)) {
            vanishChatEnabled.remove(playerUUID);
            player.sendMessage(plugin.getConfigManager().getMessage("chat.vanish-chat-disabled"));
            return false;
        } else {
            vanishChatEnabled.add(playerUUID);
            player.sendMessage(plugin.getConfigManager().getMessage("chat.vanish-chat-enabled"));
            return true;
        }
    }
    
    /**
     * Works like toggleVanishChat on the VanishX set; VanishXCommand only calls it for players who
     * are in VanishX.
     */
    public boolean toggleVanishXChat(Player player) {
        UUID playerUUID = player.getUniqueId();
        
        if (vanishXChatEnabled.contains(playerUUID)) {
            vanishXChatEnabled.remove(playerUUID);
            player.sendMessage(plugin.getConfigManager().getMessage("chat.vanishx-chat-disabled"));
            return false;
        } else {
            vanishXChatEnabled.add(playerUUID);
            player.sendMessage(plugin.getConfigManager().getMessage("chat.vanishx-chat-enabled"));
            return true;
        }
    }
    
    /**
     * Reports the opt-in flag alone, whatever the player's vanish state, unlike the counters
     * below.
     */
    public boolean hasVanishChatEnabled(Player player) {
        return vanishChatEnabled.contains(player.getUniqueId());
    }
    
    public boolean hasVanishXChatEnabled(Player player) {
        return vanishXChatEnabled.contains(player.getUniqueId());
    }
    
    /**
     * Opted-in UUIDs whose players are offline or not vanished are not counted.
     */
    public int getVanishChatPlayersCount() {
        int count = 0;
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            if (plugin.getVanishManager().isVanished(player.getUniqueId()) && 
                vanishChatEnabled.contains(player.getUniqueId())) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * VanishX counterpart of the count above, checked with isVanishedX.
     */
    public int getVanishXChatPlayersCount() {
        int count = 0;
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            if (plugin.getVanishManager().isVanishedX(player.getUniqueId()) && 
                vanishXChatEnabled.contains(player.getUniqueId())) {
                count++;
            }
        }
        return count;
    }

}
