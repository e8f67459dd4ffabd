/*
 * Checks the whole plugin lifecycle. Enabling writes both config files and the bStats config, logs
 * the chosen adapter and registers three commands. Disabling after a vanish saves that player's
 * UUID to the data file.
 */
package me.ug88.vanishX;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class VanishXTest extends ServerTestBase {
    
    @Test
    void enableWritesConfigsAndRegistersCommandsAndDisableSavesVanishedPlayers() throws Exception {
        File dataFolder = new File(folder, "plugins/VanishX");
        assertTrue(new File(dataFolder, "config.yml").isFile());
        assertTrue(new File(dataFolder, "messages.yml").isFile());
        assertTrue(new File(folder, "plugins/bStats/config.yml").isFile());
        // The log lines must match exactly, including the bracketed plugin prefix.
        assertTrue(server.log.contains("[VanishX] Using version adapter: LatestAdapter"));
        assertTrue(server.log.contains("[VanishX] Made by ExampleDev | Running on Minecraft 1.20"));
        for (String command : new String[] {"vanish", "vanishx", "vanishxadmin"}) {
            // Passing the command name as the assertion message shows which command failed.
            assertTrue(server.dispatch(server.console, command), command);
        }
        
        StandinPlayer steve = server.join("Steve", "vanish.use");
        server.chat(steve, "/vanish");
        // The public call other plugins use.
        assertTrue(VanishX.getInstance().getVanishManager().isVanished(steve.getUniqueId()));
        // Saving happens on disable, so the file is read only after this call.
        server.disable();
        
        // The file is expected to hold exactly one line: Steve's UUID.
        assertEquals(Collections.singletonList(steve.getUniqueId().toString()),
            Files.readAllLines(new File(dataFolder, "data/vanished_players.txt").toPath()));
    }

}
