/*
 * Runs /vanish and completes its first argument. onCommand tries, in order, the chat subcommand, a
 * console sender with no arguments, the vanish.use check, and then either a named online target,
 * which also needs vanish.others, or the sender itself. Each branch returns true, so no usage line
 * follows. Toggling goes through the plugin's VanishManager, and the state it returns picks which
 * ConfigManager message key is sent. onTabComplete offers "chat" to vanished holders of
 * vanish.chat and online names to holders of vanish.others.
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

/**
 * Handles /vanish, the normal level. "chat" toggles the vanish chat channel, a name toggles another
 * player, and no argument toggles the sender.
 */
public class VanishCommand implements CommandExecutor, TabCompleter {
    
    private final VanishX plugin;
    
    public VanishCommand(VanishX plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // As in VanishXCommand, "chat" is checked before the name branch.
        if (args.length > 0 && args[0].equalsIgnoreCase("chat")) {
            // The console may never use chat, though it can still name a target further down.
            if (!(sender instanceof Player)) {
                sender.sendMessage(plugin.getConfigManager().getMessage("errors.player-only"));
                return true;
            }
            
            if (!sender.hasPermission("vanish.chat")) {
                sender.sendMessage(plugin.getConfigManager().getMessage("errors.no-permission"));
                return true;
            }
            
            Player player = (Player) sender;
            // Only vanished players may toggle the vanish chat, which matches the tab completion
            // below.
            if (!plugin.getVanishManager().isVanished(player.getUniqueId())) {
                // A visible player asking for chat gets this already-not-vanished message as the
                // refusal.
                player.sendMessage(plugin.getConfigManager().getMessage("errors.already-not-vanished"));
                return true;
            }
            
            plugin.getChatManager().toggleVanishChat(player);
            return true;
        }
        
        // Only the bare command needs a player. A console with a name goes on to the permission
        // checks, and since the target branch always returns, only players reach the cast to
        // Player below.
        if (!(sender instanceof Player) && args.length == 0) {
            sender.sendMessage(plugin.getConfigManager().getMessage("errors.player-only"));
            return true;
        }
        
        if (!sender.hasPermission("vanish.use")) {
            sender.sendMessage(plugin.getConfigManager().getMessage("errors.no-permission"));
            return true;
        }
        
        // Targeting others needs both vanish.use and vanish.others. Arguments after the first are
        // ignored.
        if (args.length > 0) {
            if (!sender.hasPermission("vanish.others")) {
                sender.sendMessage(plugin.getConfigManager().getMessage("errors.no-permission"));
                return true;
            }
            
            // On Bukkit this looks among online players only and can match a name prefix, so Ste
            // may pick Steve.
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                sender.sendMessage(plugin.getConfigManager().getMessage("errors.player-not-found"));
                return true;
            }
            
            // toggleVanished also ends VanishX for a target who is in it.
            boolean isNowVanished = plugin.getVanishManager().toggleVanished(target);
            
            // Example: a visible target gives true, so the sender reads enabled-other with
            // %player% as the target's name, and the target reads target-enabled with the sender's
            // name.
            if (isNowVanished) {
                sender.sendMessage(plugin.getConfigManager().getMessage("commands.vanish.enabled-other", 
                    "%player%", target.getName()));
                target.sendMessage(plugin.getConfigManager().getMessage("commands.vanish.target-enabled", 
                    "%player%", sender.getName()));
            } else {
                sender.sendMessage(plugin.getConfigManager().getMessage("commands.vanish.disabled-other", 
                    "%player%", target.getName()));
                target.sendMessage(plugin.getConfigManager().getMessage("commands.vanish.target-disabled", 
                    "%player%", sender.getName()));
            }
            
            return true;
        }
        
        Player player = (Player) sender;
        boolean isNowVanished = plugin.getVanishManager().toggleVanished(player);
        
        if (isNowVanished) {
            player.sendMessage(plugin.getConfigManager().getMessage("commands.vanish.enabled"));
        } else {
            player.sendMessage(plugin.getConfigManager().getMessage("commands.vanish.disabled"));
        }
        
        return true;
    }
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Returned empty rather than null so Bukkit does not fall back to its own player-name
        // completion, and a sender without vanish.others sees no names.
        List<String> completions = new ArrayList<>();
        
        // Only the first argument is completed. "chat" is offered only to vanished senders.
        if (args.length == 1) {
            if (sender.hasPermission("vanish.chat") && sender instanceof Player) {
                Player player = (Player) sender;
                if (plugin.getVanishManager().isVanished(player.getUniqueId())) {
                    // Both sides are lower-cased, so CH matches, and an empty argument matches
                    // every candidate.
                    if ("chat".startsWith(args[0].toLowerCase())) {
                        completions.add("chat");
                    }
                }
            }
            
            if (sender.hasPermission("vanish.others")) {
                // Vanished players appear here too, since the online list is not filtered by what
                // the sender can see; st lists Steve and Stan.
                completions.addAll(Bukkit.getOnlinePlayers().stream()
                    .map(OfflinePlayer::getName)
                    .filter(name -> name.toLowerCase().startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList()));
            }
        }
        
        return completions;
    }

}
