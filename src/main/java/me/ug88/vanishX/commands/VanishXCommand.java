/*
 * Handles /vanishx in three forms: a first argument of "chat" toggles the sender's private VanishX
 * chat, a player name toggles that player's VanishX state, and no argument toggles the sender's
 * own state. Checks run in a fixed order of player-only, then permission, then state. Every
 * failure sends a configured message, and every path returns true, so Bukkit never prints the
 * usage text. Tab completion offers "chat" and the names of online players that match the typed
 * prefix.
 */
package me.ug88.vanishX.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.ug88.vanishX.VanishX;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class VanishXCommand implements CommandExecutor, TabCompleter {
    
    private final VanishX plugin;
    
    public VanishXCommand(VanishX plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The chat subcommand is matched first, ignoring case, so a player actually named "Chat"
        // can never be targeted with /vanishx <name>.
        if (args.length > 0 && args[0].equalsIgnoreCase("chat")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(plugin.getConfigManager().getMessage("errors.player-only"));
                return true;
            }
            
            // Only vanishx.chat is needed here; vanishx.use is not checked for the chat
            // subcommand.
            if (!sender.hasPermission("vanishx.chat")) {
                sender.sendMessage(plugin.getConfigManager().getMessage("errors.no-permission"));
                return true;
            }
            
            Player player = (Player) sender;
            // The toggle is refused unless the sender is currently in VanishX.
            if (!plugin.getVanishManager().isVanishedX(player.getUniqueId())) {
                player.sendMessage(plugin.getConfigManager().getMessage("errors.already-not-vanishedx"));
                return true;
            }
            
            plugin.getChatManager().toggleVanishXChat(player);
            return true;
        }
        
        // The console gets past this check only when it gives a target name, because the
        // self-toggle below casts the sender to Player.
        if (!(sender instanceof Player) && args.length == 0) {
            sender.sendMessage(plugin.getConfigManager().getMessage("errors.player-only"));
            return true;
        }
        
        if (!sender.hasPermission("vanishx.use")) {
            sender.sendMessage(plugin.getConfigManager().getMessage("errors.no-permission"));
            return true;
        }
        
        // Any first argument other than "chat" is treated as a player name, and any further
        // arguments are ignored.
        if (args.length > 0) {
            if (!sender.hasPermission("vanishx.others")) {
                sender.sendMessage(plugin.getConfigManager().getMessage("errors.no-permission"));
                return true;
            }
            
            // Only online players resolve here; any other name gets player-not-found.
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                sender.sendMessage(plugin.getConfigManager().getMessage("errors.player-not-found"));
                return true;
            }
            
            // The state read before the change picks the messages, so a false value here means
            // VanishX was just enabled. Both sender and target are told, with %player% naming the
            // other party, and a sender who targets themselves receives both messages.
            boolean isVanishedX = plugin.getVanishManager().isVanishedX(target.getUniqueId());
            plugin.getVanishManager().setVanishedX(target, !isVanishedX);
            
            if (!isVanishedX) {
                sender.sendMessage(plugin.getConfigManager().getMessage("commands.vanishx.enabled-other", 
                    "%player%", target.getName()));
                target.sendMessage(plugin.getConfigManager().getMessage("commands.vanishx.target-enabled", 
                    "%player%", sender.getName()));
            } else {
                sender.sendMessage(plugin.getConfigManager().getMessage("commands.vanishx.disabled-other", 
                    "%player%", target.getName()));
                target.sendMessage(plugin.getConfigManager().getMessage("commands.vanishx.target-disabled", 
                    "%player%", sender.getName()));
            }
            
            return true;
        }
        
        Player player = (Player) sender;
        // toggleVanishedX returns the new state, which selects the enabled or disabled message.
        boolean isNowVanishedX = plugin.getVanishManager().toggleVanishedX(player);
        
        if (isNowVanishedX) {
            player.sendMessage(plugin.getConfigManager().getMessage("commands.vanishx.enabled"));
        } else {
            player.sendMessage(plugin.getConfigManager().getMessage("commands.vanishx.disabled"));
        }
        
        return true;
    }
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        
        // Suggestions are offered only for the first argument; later arguments get an empty list.
        if (args.length == 1) {
            // "chat" is suggested only to a player who holds vanishx.chat and is currently in
            // VanishX, the same conditions onCommand enforces.
            if (sender.hasPermission("vanishx.chat") && sender instanceof Player) {
                Player player = (Player) sender;
                if (plugin.getVanishManager().isVanishedX(player.getUniqueId())) {
                    if ("chat".startsWith(args[0].toLowerCase())) {
                        completions.add("chat");
                    }
                }
            }
            
            // Names are matched by prefix, ignoring case, so typing "st" suggests "Steve". The
            // sender does not have to be a player here.
            if (sender.hasPermission("vanishx.others")) {
                completions.addAll(Bukkit.getOnlinePlayers().stream()
                    .map(OfflinePlayer::getName)
                    .filter(name -> name.toLowerCase().startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList()));
            }
        }
        
        return completions;
    }

}
