/*
 * Bootstraps the plugin: onEnable stores the static instance, builds the config, vanish and chat
 * managers, loads configuration, and binds each of the three commands to one object that serves as
 * both executor and tab completer. It then registers the player and chat listeners and starts
 * bStats metrics. Other classes reach the shared managers through the getters, either via the
 * plugin passed to their constructors or via getInstance. onDisable persists vanished-player state
 * through the vanish manager.
 */
package me.ug88.vanishX;

import me.ug88.vanishX.commands.VanishCommand;
import me.ug88.vanishX.commands.VanishXAdminCommand;
import me.ug88.vanishX.commands.VanishXCommand;
import me.ug88.vanishX.config.ConfigManager;
import me.ug88.vanishX.listeners.ChatListener;
import me.ug88.vanishX.listeners.PlayerListener;
import me.ug88.vanishX.managers.ChatManager;
import me.ug88.vanishX.managers.VanishManager;
import me.ug88.vanishX.utils.VersionUtil;

import org.bstats.bukkit.Metrics;
import org.bukkit.plugin.java.JavaPlugin;

public final class VanishX extends JavaPlugin {
    
    private static VanishX instance;
    private ConfigManager configManager;
    private VanishManager vanishManager;
    private ChatManager chatManager;
    
    @Override
    public void onEnable() {
        // Set before any manager, command or listener is built, so code they run can already reach
        // the plugin through getInstance.
        instance = this;
        
        // Initialize managers
        this.configManager = new ConfigManager(this);
        // The managers are constructed before loadConfigs runs, so their constructors cannot rely
        // on loaded configuration values.
        this.vanishManager = new VanishManager(this);
        this.chatManager = new ChatManager(this);
        
        // Load configurations
        configManager.loadConfigs();
        
        // Register commands
        VanishCommand vanishCommand = new VanishCommand(this);
        VanishXCommand vanishXCommand = new VanishXCommand(this);
        VanishXAdminCommand vanishXAdminCommand = new VanishXAdminCommand(this);
        
        // getCommand returns null for a name that is not declared in the plugin descriptor, so all
        // three names must stay declared there or enabling fails with a NullPointerException.
        getCommand("vanish").setExecutor(vanishCommand);
        getCommand("vanish").setTabCompleter(vanishCommand);
        getCommand("vanishx").setExecutor(vanishXCommand);
        getCommand("vanishx").setTabCompleter(vanishXCommand);
        getCommand("vanishxadmin").setExecutor(vanishXAdminCommand);
        getCommand("vanishxadmin").setTabCompleter(vanishXAdminCommand);
        
        // Register listeners
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getServer().getPluginManager().registerEvents(new ChatListener(this), this);
        
        // Set up metrics
        setupMetrics();
        
        // The version string is read from the plugin descriptor.
        getLogger().info("Vanish-X v" + getDescription().getVersion() + " has been enabled!");
        getLogger().info("Made by ExampleDev | Running on Minecraft " + VersionUtil.getMajorVersion() + "." + VersionUtil.getMinorVersion());
    }
    
    /**
     * Only vanish state is saved here; nothing in this method saves the chat opt-ins held by
     * ChatManager.
     */
    @Override
    public void onDisable() {
        // Save all vanished players state
        vanishManager.saveVanishedPlayers();
        getLogger().info("Vanish-X has been disabled!");
    }
    
    /**
     * Constructing Metrics under this fixed plugin ID is enough to start bStats reporting.
     */
    private void setupMetrics() {
        int pluginId = 12345;
        new Metrics(this, pluginId);
    }
    
    /**
     * Returns null until onEnable has run.
     */
    public static VanishX getInstance() {
        return instance;
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public VanishManager getVanishManager() {
        return vanishManager;
    }
    
    public ChatManager getChatManager() {
        return chatManager;
    }

}
