/*
 * Checks that colour codes and a placeholder reach the player, that a missing key gives a fallback
 * line, and that reload picks up an edited config.yml.
 */
package me.ug88.vanishX.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import me.ug88.vanishX.ServerTestBase;
import me.ug88.vanishX.VanishX;

import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class ConfigManagerTest extends ServerTestBase {
    
    @Test
    void messageReachesPlayerWithPlaceholderAndColours() {
        StandinPlayer steve = server.join("Steve");
        server.dispatch(server.console, "vanish Steve");
        // The raw list keeps colours, so this shows that "&a" was translated into the section-sign
        // code after the placeholder was filled.
        assertEquals("\u00A7aYou were vanished by CONSOLE.", steve.messages.get(steve.messages.size() - 1));
    }
    
    @Test
    void missingKeyGivesLineNamingIt() {
        // The fallback starts with "&c", which comes out as the section-sign code for that colour.
        assertEquals("\u00A7cMissing message: errors.no-such-key",
            VanishX.getInstance().getConfigManager().getMessage("errors.no-such-key"));
    }
    
    @Test
    void reloadStopsApplyingEffectTurnedOff() throws Exception {
        Path config = folder.toPath().resolve("plugins/VanishX/config.yml");
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // The regex keeps "night_vision: enabled:" through group 1 and flips true to false. \s+
        // spans the line break and indentation between the two keys. If the written file is laid
        // out differently, nothing changes and the final assertion fails.
        Files.write(config, text.replaceAll("(night_vision:\\s+enabled:) true", "$1 false").getBytes(StandardCharsets.UTF_8));
        server.dispatch(server.console, "vanishxadmin reload");
        
        // Steve joins after the reload, so the reloaded config is used when he vanishes.
        StandinPlayer steve = server.join("Steve", "vanish.use");
        server.chat(steve, "/vanish");
        // Only invisibility remains once night vision is turned off.
        assertEquals(Collections.singletonList(PotionEffectType.INVISIBILITY), effects(steve));
    }

}
