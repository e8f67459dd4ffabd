package me.ug88.vanishX.config;

import java.io.File;

import me.ug88.vanishX.VanishX;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds config.yml and messages.yml from the plugin's data folder. Each is written from the jar
 * when missing.
 */
public class ConfigManager {
    
    private final VanishX plugin;
    private FileConfiguration config;
    private FileConfiguration messages;
    
    public ConfigManager(VanishX plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Called on enable and again by /vanishxadmin reload.
     */
    public void loadConfigs() {
        this.config = loadFile("config.yml");
        this.messages = loadFile("messages.yml");
    }
    
    private FileConfiguration loadFile(String name) {
        File file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            plugin.saveResource(name, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }
    
    public FileConfiguration getConfig() {
        return config;
    }
    
    /**
     * A key missing from messages.yml gives a line naming it, never null.
     */
    public String getMessage(String key) {
        return ChatColor.translateAlternateColorCodes('&', getRawMessage(key));
    }
    
    /**
     * The placeholder is replaced before colours are translated, as in ChatManager.
     */
    public String getMessage(String key, String placeholder, String value) {
        return ChatColor.translateAlternateColorCodes('&', getRawMessage(key).replace(placeholder, value));
    }
    
    private String getRawMessage(String key) {
        return messages.getString(key, "&cMissing message: " + key);
    }

}
