// Stand-in for a Minecraft server: loads plugins as Bukkit does, and runs their commands and events for its players.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandinServer implements Server, PluginManager, BukkitScheduler {

    public final StandinSender console = new StandinSender("CONSOLE", "*");
    /** Every line logged, as printed after the level. */
    public final List<String> log = new ArrayList<>();
    private final File folder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<StandinPlayer> players = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();

    /**
     * Becomes Bukkit.getServer(). Plugins keep their data under folder/plugins.
     */
    public StandinServer(File folder) {
        this.folder = folder;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
                System.out.println(record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    /**
     * Reads plugin.yml from the loader, creates the main class with its description, data folder
     * and commands, and enables it.
     */
    public void load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            PluginCommand command = new PluginCommand();
            // Only usage is read from each plugin.yml entry; aliases, description and permission
            // are ignored, so Bukkit's aliases do not reach a command here.
            command.setUsage(entry.getValue() == null ? null : (String) entry.getValue().get("usage"));
            commands.put(entry.getKey().toLowerCase(), command);
        }
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        plugins.add(plugin);
        // Each plugin is enabled as soon as it loads, so an earlier jar is already running before
        // a later one is loaded; Bukkit loads every plugin before enabling any.
        plugin.setEnabled(true);
    }

    public void disable() {
        plugins.forEach(plugin -> plugin.setEnabled(false));
    }

    public StandinPlayer join(String name, String... permissions) {
        StandinPlayer player = new StandinPlayer(name, permissions);
        players.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
        callEvent(event);
        if (event.getJoinMessage() != null) {
            broadcastMessage(event.getJoinMessage());
        }
        return player;
    }

    public void quit(Player player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
        callEvent(event);
        players.remove(player);
        if (event.getQuitMessage() != null) {
            broadcastMessage(event.getQuitMessage());
        }
    }

    /**
     * A text starting with "/" runs a command as the player; any other is chat.
     */
    public void chat(Player player, String text) {
        if (text.startsWith("/")) {
            dispatch(player, text.substring(1));
            return;
        }
        // Fired on the calling thread, where Bukkit fires a player's chat event off the main
        // thread.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        callEvent(event);
        if (!event.isCancelled()) {
            // The line is built here from the unchanged text and sent to everyone, where Bukkit
            // uses the event's format and recipients.
            broadcastMessage("<" + player.getName() + "> " + text);
        }
    }

    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The last word of the line is the one being completed, and may be empty.
     */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        return command == null ? Collections.<String>emptyList()
            : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // No check is made, as Bukkit makes, that the method takes exactly one Event parameter.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new AbstractMap.SimpleEntry<>(method, listener));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.getKey().getAnnotation(EventHandler.class).priority()));
    }

    /**
     * Runs each handler whose parameter takes the event, in priority order. A handler that throws
     * is logged, and the others still run.
     */
    public void callEvent(Event event) {
        for (Map.Entry<Method, Listener> handler : handlers) {
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getKey().invoke(handler.getValue(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey(), e);
                }
            }
        }
    }

    /**
     * Runs the task at once, on the calling thread.
     */
    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        task.run();
        return new BukkitTask() {
        };
    }

    @Override
    public String getName() {
        return "Standin";
    }

    @Override
    public String getVersion() {
        return "Standin (MC: " + getBukkitVersion().split("-")[0] + ")";
    }

    @Override
    public String getBukkitVersion() {
        return System.getProperty("standin.version", "1.20.4-R0.1-SNAPSHOT");
    }

    @Override
    public boolean getOnlineMode() {
        // Fixed, where Bukkit reads the server's online-mode setting.
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A copy taken now, where Bukkit returns a live read-only view.
        return Collections.unmodifiableList(new ArrayList<>(players));
    }

    /**
     * An exact name first, ignoring case; else the shortest name that starts with it.
     */
    @Override
    public Player getPlayer(String name) {
        Player found = null;
        for (StandinPlayer player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())
                && (found == null || player.getName().length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (StandinPlayer player : players) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Sends to every online player and the console, and returns how many got it.
     */
    @Override
    public int broadcastMessage(String message) {
        // Every player gets it, where Bukkit sends only to holders of the user broadcast
        // permission and counts those.
        for (StandinPlayer player : players) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size() + 1;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }
}
