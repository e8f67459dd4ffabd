/*
 * Checks the join and quit handling: who can see a player that joins later, silent quits, and
 * vanish state restored after a restart on the same data folder.
 */
package me.ug88.vanishX.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import me.ug88.vanishX.ServerTestBase;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;
import standin.StandinServer;

class PlayerListenerTest extends ServerTestBase {
    
    @Test
    void playersWhoJoinLaterSeeVanishedPlayersOnlyWithBypass() {
        StandinPlayer steve = server.join("Steve", "vanish.use");
        server.chat(steve, "/vanish");
        // Alex and Staff join after Steve vanished, so only the join handler can hide Steve from
        // them.
        StandinPlayer alex = server.join("Alex");
        StandinPlayer staff = server.join("Staff", "vanish.bypass");
        assertFalse(alex.canSee(steve));
        assertTrue(staff.canSee(steve));
        
        server.quit(steve);
        // A vanished player's quit message is removed.
        assertFalse(messages(alex).contains("Steve left the game"));
    }
    
    @Test
    void vanishedPlayersRejoinHiddenAfterRestartWithoutJoinOrSecondLeaveMessage() throws Exception {
        StandinPlayer steve = server.join("Steve", "vanish.use");
        StandinPlayer sam = server.join("Sam", "vanishx.use");
        server.chat(steve, "/vanish");
        server.chat(sam, "/vanishx");
        // Disabling saves both players' state before the new server starts.
        server.disable();
        
        // The new server reuses the same folder, so it reads the saved vanish data.
        server = new StandinServer(folder);
        server.load(getClass().getClassLoader());
        StandinPlayer alex = server.join("Alex");
        steve = server.join("Steve", "vanish.use");
        // Rejoining runs the join handler, which applies both levels again.
        sam = server.join("Sam", "vanishx.use");
        assertFalse(alex.canSee(steve));
        assertFalse(alex.canSee(sam));
        assertTrue(steve.hasMetadata("vanished"));
        assertTrue(sam.hasMetadata("vanishedx"));
        // Alex joined first, so this shows that Steve's and Sam's join lines were removed and
        // Sam's leave line was not broadcast again.
        assertEquals(Collections.singletonList("Alex joined the game"), messages(alex));
    }

}
