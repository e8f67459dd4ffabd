/*
 * Runs list and info from the console and checks that a player without vanishx.admin is refused.
 */
package me.ug88.vanishX.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import me.ug88.vanishX.ServerTestBase;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class VanishXAdminCommandTest extends ServerTestBase {
    
    @Test
    void listNamesVanishedPlayersAndInfoNamesAdapter() {
        StandinPlayer steve = server.join("Steve", "vanish.use");
        server.chat(steve, "/vanish");
        server.dispatch(server.console, "vanishxadmin list");
        // containsAll lets other console lines appear between these two. The empty VanishX set
        // shows the list-none text.
        assertTrue(messages(server.console).containsAll(Arrays.asList("Vanished: Steve", "VanishX: none")));
        
        // Players who are not online are listed by UUID.
        server.quit(steve);
        server.dispatch(server.console, "vanishxadmin list");
        // Once Steve has quit, he is listed by his UUID instead of his name.
        assertTrue(messages(server.console).contains("Vanished: " + steve.getUniqueId()));
        
        server.dispatch(server.console, "vanishxadmin info");
        // The adapter line shows the adapter's simple class name.
        assertTrue(messages(server.console).contains("Version adapter: LatestAdapter"));
    }
    
    @Test
    void refusesPlayersWithoutAdminPermission() {
        StandinPlayer alex = server.join("Alex");
        server.chat(alex, "/vanishxadmin list");
        // The list subcommand never runs, because the permission check comes first.
        assertEquals("You do not have permission to do that.", lastMessage(alex));
    }

}
