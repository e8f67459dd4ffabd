/*
 * Gives staff a status and maintenance command. Permission is checked first, then the lowercased
 * first argument picks a branch. "reload" re-reads both YAML files through ConfigManager. "list"
 * formats the two UUID sets from VanishManager with listPlayers. "info" reports the plugin and
 * server versions, the adapter class and the two chat channel counts. Tab completion offers only
 * the subcommand names that match the typed prefix.
 */
package me.ug88.vanishX.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import me.ug88.vanishX.VanishX;
import me.ug88.vanishX.config.ConfigManager;
import me.ug88.vanishX.utils.NMSUtil;
import me.ug88.vanishX.utils.VersionUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Handles /vanishxadmin: "reload", "list" and "info". Players and the console may use it, and
 * every subcommand needs vanishx.admin.
 */
public class VanishXAdminCommand implements CommandExecutor, TabCompleter {
    
    /**
     * Tab completion suggests these in this order.
     */
    private static final List<String> SUBCOMMANDS = Arrays.asList("reload", "list", "info");
    
    private final VanishX plugin;
    
    public VanishXAdminCommand(VanishX plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        ConfigManager configManager = plugin.getConfigManager();
        // This check comes before the subcommand is read, so a sender without vanishx.admin does
        // not even see the usage line.
        if (!sender.hasPermission("vanishx.admin")) {
            sender.sendMessage(configManager.getMessage("errors.no-permission"));
            return true;
        }
        
        // Lowercasing lets "LIST" match. No argument gives "", which only the default branch
        // handles. Arguments after the first are ignored.
        String subcommand = args.length > 0 ? args[0].toLowerCase() : "";
        switch (subcommand) {
            case "reload":
                // The reloaded message is fetched after loadConfigs, so it already comes from the
                // new messages.yml.
                configManager.loadConfigs();
                sender.sendMessage(configManager.getMessage("commands.admin.reloaded"));
                break;
            case "list":
                // Each level is formatted on its own line, so an empty VanishX set still prints,
                // for example "VanishX: none".
                sender.sendMessage(configManager.getMessage("commands.admin.list-vanished", 
                    "%players%", listPlayers(plugin.getVanishManager().getVanishedPlayers())));
                sender.sendMessage(configManager.getMessage("commands.admin.list-vanishedx", 
                    "%players%", listPlayers(plugin.getVanishManager().getVanishedXPlayers())));
                break;
            // The extra replaces act on text that is already colour-translated, so any & code in
            // the version strings stays as it is. For example, major 1 and minor 20 give "1.20".
            case "info":
                // Messages take one placeholder through getMessage; the others are replaced after.
                sender.sendMessage(configManager.getMessage("commands.admin.info-version", 
                    "%version%", plugin.getDescription().getVersion())
                    .replace("%minecraft%", VersionUtil.getMajorVersion() + "." + VersionUtil.getMinorVersion())
                    .replace("%nms%", NMSUtil.getVersion()));
                // getSimpleName gives the class name without its package, such as "LatestAdapter".
                sender.sendMessage(configManager.getMessage("commands.admin.info-adapter", 
                    "%adapter%", plugin.getVanishManager().getVersionAdapter().getClass().getSimpleName()));
                sender.sendMessage(configManager.getMessage("commands.admin.info-chat", 
                    "%vanish%", String.valueOf(plugin.getChatManager().getVanishChatPlayersCount()))
                    .replace("%vanishx%", String.valueOf(plugin.getChatManager().getVanishXChatPlayersCount())));
                break;
            // This covers no argument as well as any unknown word.
            default:
                sender.sendMessage(configManager.getMessage("commands.admin.usage"));
        }
        // Returning true on every path keeps Bukkit from also printing the plugin.yml usage text.
        return true;
    }
    
    /**
     * Online players by name, others by UUID, or the list-none message when there are none.
     */
    private String listPlayers(Set<UUID> uuids) {
        // The list-none text is returned already translated and then placed into %players% by the
        // caller.
        if (uuids.isEmpty()) {
            return plugin.getConfigManager().getMessage("commands.admin.list-none");
        }
        // Names appear in the set's own iteration order and are joined with ", ".
        return uuids.stream()
            .map(uuid -> {
                // Players who are offline are not found by UUID, so they are listed by the UUID
                // string instead.
                Player player = Bukkit.getPlayer(uuid);
                return player != null ? player.getName() : uuid.toString();
            })
            .collect(Collectors.joining(", "));
    }
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Without the permission, or past the first argument, the list stays empty and nothing is
        // suggested.
        if (args.length == 1 && sender.hasPermission("vanishx.admin")) {
            for (String subcommand : SUBCOMMANDS) {
                // The subcommands are lowercase, so lowercasing the input makes the match
                // case-insensitive. An empty input matches all three.
                if (subcommand.startsWith(args[0].toLowerCase())) {
                    completions.add(subcommand);
                }
            }
        }
        return completions;
    }

}
