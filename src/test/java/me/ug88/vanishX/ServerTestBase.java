package me.ug88.vanishX;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinSender;
import standin.StandinServer;

/**
 * Starts the stand-in server on an empty folder with the plugin loaded from the test classpath,
 * the way a server loads it from its jar.
 */
public abstract class ServerTestBase {
    
    @TempDir
    protected File folder;
    protected StandinServer server;
    
    @BeforeEach
    protected void startServer() throws Exception {
        server = new StandinServer(folder);
        server.load(getClass().getClassLoader());
    }
    
    @AfterEach
    protected void stopServer() {
        server.disable();
    }
    
    /**
     * Everything the sender was sent, colours stripped.
     */
    protected static List<String> messages(StandinSender sender) {
        return sender.messages.stream().map(ChatColor::stripColor).collect(Collectors.toList());
    }
    
    protected static String lastMessage(StandinSender sender) {
        List<String> messages = messages(sender);
        return messages.get(messages.size() - 1);
    }
    
    protected static List<PotionEffectType> effects(Player player) {
        return player.getActivePotionEffects().stream().map(PotionEffect::getType).collect(Collectors.toList());
    }

}
