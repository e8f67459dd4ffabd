/*
 * Tracks two vanish states per player UUID: a normal one and a stronger "X" state layered on top
 * of it. Each state lives in an in-memory set that is loaded from a text file under the plugin's
 * data folder at construction and written back only when saveVanishedPlayers is called.
 * setVanished and setVanishedX update a set, set or remove player metadata, swap potion effects
 * through PotionEffectUtil, and hide or show the player through the version adapter picked once in
 * the constructor. Enabling X first enables normal vanish if it is off, and both toggles turn X
 * off before they turn normal vanish off.
 */
package me.ug88.vanishX.managers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import me.ug88.vanishX.VanishX;
import me.ug88.vanishX.api.VersionAdapter;
import me.ug88.vanishX.api.VersionAdapterFactory;
import me.ug88.vanishX.utils.PotionEffectUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

public class VanishManager {
    
    private final VanishX plugin;
    /**
     * UUIDs in normal vanish; setVanishedX adds to this set too (through setVanished) when it
     * enables X for a player not yet vanished.
     */
    private final Set<UUID> vanishedPlayers;
    /**
     * UUIDs in the X state; disabling X removes the UUID here but leaves it in vanishedPlayers.
     */
    private final Set<UUID> vanishedXPlayers;
    private final File vanishedPlayersFile;
    private final File vanishedXPlayersFile;
    /**
     * Chosen once; every hide, show and tab-list change in this class goes through it, so the
     * behaviour per server version is fixed for the manager's lifetime.
     */
    private final VersionAdapter versionAdapter;
    
    public VanishManager(VanishX plugin) {
        this.plugin = plugin;
        this.vanishedPlayers = new HashSet<>();
        this.vanishedXPlayers = new HashSet<>();
        this.versionAdapter = VersionAdapterFactory.getAdapter(plugin);
        
        // Creates the data subfolder up front so that later saves have a directory to write both
        // files into.
        File dataFolder = new File(plugin.getDataFolder(), "data");
        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }
        this.vanishedPlayersFile = new File(dataFolder, "vanished_players.txt");
        this.vanishedXPlayersFile = new File(dataFolder, "vanishedx_players.txt");

        // Loading only fills the two sets; it sets no metadata and makes no hide calls for the
        // UUIDs it reads.
        loadVanishedPlayers();
        
        plugin.getLogger().info("Using version adapter: " + versionAdapter.getClass().getSimpleName());
    }
    
    public boolean isVanished(UUID uuid) {
        return vanishedPlayers.contains(uuid);
    }
    
    public boolean isVanishedX(UUID uuid) {
        return vanishedXPlayers.contains(uuid);
    }
    
    /**
     * Enabling adds the UUID, tags the player with "vanished" metadata, applies the
     * "potion-effects" config list, hides the player from online players, and optionally hides the
     * tab entry. Disabling reverses each of these, but always restores the tab entry whatever the
     * setting. Calling it with true twice leaves one set entry, but effects and hide calls run
     * again.
     */
    public void setVanished(Player player, boolean vanished) {
        UUID uuid = player.getUniqueId();
        
        if (vanished) {
            vanishedPlayers.add(uuid);

            player.setMetadata("vanished", new FixedMetadataValue(plugin, true));

            PotionEffectUtil.applyPotionEffects(plugin, player, "potion-effects");

            for (Player online : Bukkit.getOnlinePlayers()) {
                // Holders of vanish.bypass keep seeing the vanished player, and the player is
                // never hidden from themself.
                if (!online.hasPermission("vanish.bypass") && !online.equals(player)) {
                    versionAdapter.hidePlayer(online, player);
                }
            }

            if (plugin.getConfigManager().getConfig().getBoolean("settings.hide-from-tab")) {
                versionAdapter.hideFromTabList(player);
            }
            
        } else {
            vanishedPlayers.remove(uuid);

            player.removeMetadata("vanished", plugin);

            // Clears every active effect, including effects the player had before vanishing, not
            // only those from config.
            PotionEffectUtil.removeAllPotionEffects(player);

            for (Player online : Bukkit.getOnlinePlayers()) {
                // No permission check here: showPlayer goes to every online player, including the
                // player themself.
                versionAdapter.showPlayer(online, player);
            }

            versionAdapter.showInTabList(player);
        }
    }
    
    public void setVanishedX(Player player, boolean vanishedX) {
        UUID uuid = player.getUniqueId();
        
        if (vanishedX) {
            // Read before the add below, so the leave broadcast fires only on the first switch
            // into X; calling this twice with true broadcasts once.
            boolean wasVanishedX = isVanishedX(uuid);
            
            // Normal vanish does the hiding from other players; X then only changes effects, the
            // tab entry and the broadcast.
            if (!isVanished(uuid)) {
                setVanished(player, true);
            }
            
            vanishedXPlayers.add(uuid);

            player.setMetadata("vanishedx", new FixedMetadataValue(plugin, true));

            // Removes the effects from normal vanish first so the "potion-effects" and
            // "vanishx.potion-effects" lists do not stack.
            PotionEffectUtil.removeAllPotionEffects(player);
            PotionEffectUtil.applyPotionEffects(plugin, player, "vanishx.potion-effects");

            if (plugin.getConfigManager().getConfig().getBoolean("vanishx.hide-from-tab-completely")) {
                versionAdapter.hideFromTabList(player);
            }

            if (!wasVanishedX && plugin.getConfigManager().getConfig().getBoolean("vanishx.show-custom-leave-message")) {
                String leaveMsg = plugin.getConfigManager().getMessage("vanishx.custom-leave-message", "%player%", player.getName());
                plugin.getServer().broadcastMessage(leaveMsg);
            }
            
        } else {
            vanishedXPlayers.remove(uuid);

            player.removeMetadata("vanishedx", plugin);

            PotionEffectUtil.removeAllPotionEffects(player);

            // A player who is still in normal vanish gets that state's effect list back after X's
            // effects are cleared.
            if (isVanished(uuid)) {
                PotionEffectUtil.applyPotionEffects(plugin, player, "potion-effects");
            }

            // Re-shows the tab entry only when the player is still vanished and normal vanish is
            // not set to hide from tab; a player not in normal vanish has the tab list left
            // untouched here.
            if (isVanished(uuid) && !plugin.getConfigManager().getConfig().getBoolean("settings.hide-from-tab")) {
                versionAdapter.showInTabList(player);
            }
        }
    }
    
    /**
     * Returns the new state. X is switched off first so that its effects and tab change are undone
     * before normal vanish is.
     */
    public boolean toggleVanished(Player player) {
        UUID uuid = player.getUniqueId();
        boolean currentlyVanished = isVanished(uuid);
        
        if (currentlyVanished) {
            if (isVanishedX(uuid)) {
                setVanishedX(player, false);
            }
            setVanished(player, false);
            return false;
        } else {
            setVanished(player, true);
            return true;
        }
    }
    
    /**
     * Returns the new X state. Turning X off also ends normal vanish, so the player ends fully
     * visible; turning it on enables both states.
     */
    public boolean toggleVanishedX(Player player) {
        UUID uuid = player.getUniqueId();
        boolean currentlyVanishedX = isVanishedX(uuid);
        
        if (currentlyVanishedX) {
            setVanishedX(player, false);
            setVanished(player, false);
            return false;
        } else {
            setVanishedX(player, true);
            return true;
        }
    }
    
    /**
     * Leaves the player in neither state; for a player in neither state it does nothing.
     */
    public void makeVisible(Player player) {
        UUID uuid = player.getUniqueId();
        
        if (isVanishedX(uuid)) {
            setVanishedX(player, false);
        }
        if (isVanished(uuid)) {
            setVanished(player, false);
        }
    }
    
    /**
     * Returns a copy, so callers cannot change the manager's set through it.
     */
    public Set<UUID> getVanishedPlayers() {
        return new HashSet<>(vanishedPlayers);
    }
    
    public Set<UUID> getVanishedXPlayers() {
        return new HashSet<>(vanishedXPlayers);
    }
    
    /**
     * Each line is parsed as a UUID and added to what the set already holds. A missing file leaves
     * its set unchanged. An IOException on the first file means the second file is not read.
     */
    private void loadVanishedPlayers() {
        try {
            if (vanishedPlayersFile.exists()) {
                vanishedPlayers.addAll(
                    Files.readAllLines(vanishedPlayersFile.toPath()).stream()
                        .map(UUID::fromString)
                        .collect(Collectors.toSet())
                );
            }
            if (vanishedXPlayersFile.exists()) {
                vanishedXPlayers.addAll(
                    Files.readAllLines(vanishedXPlayersFile.toPath()).stream()
                        .map(UUID::fromString)
                        .collect(Collectors.toSet())
                );
            }
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to load vanished players: " + e.getMessage());
        }
    }
    
    /**
     * Overwrites each file with one UUID per line, in set iteration order; an empty set gives an
     * empty file. An IOException on the first write means the second file is not written.
     */
    public void saveVanishedPlayers() {
        try {
            Path vanishedPath = Paths.get(vanishedPlayersFile.toURI());
            Files.write(vanishedPath, 
                vanishedPlayers.stream()
                    .map(UUID::toString)
                    .collect(Collectors.toList())
            );

            Path vanishedXPath = Paths.get(vanishedXPlayersFile.toURI());
            Files.write(vanishedXPath,
                vanishedXPlayers.stream()
                    .map(UUID::toString)
                    .collect(Collectors.toList())
            );
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save vanished players: " + e.getMessage());
        }
    }
    
    public VersionAdapter getVersionAdapter() {
        return versionAdapter;
    }
}
