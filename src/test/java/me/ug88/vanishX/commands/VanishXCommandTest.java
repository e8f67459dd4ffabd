/*
 * Drives /vanishx as a player and as the console. It covers both metadata keys, the single fake
 * leave message, the self toggle that ends both levels, the other-player toggle that leaves only
 * VanishX, the chat gate and tab completion.
 */
package me.ug88.vanishX.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import me.ug88.vanishX.ServerTestBase;

import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class VanishXCommandTest extends ServerTestBase {
    
    @Test
    void vanishXSelfHidesBroadcastsLeaveOnceAndAgainEndsBothLevels() {
        StandinPlayer steve = server.join("Steve", "vanishx.use");
        StandinPlayer alex = server.join("Alex");
        
        // VanishX sets both the "vanished" and "vanishedx" metadata and applies the same two
        // effects as normal vanish.
        server.chat(steve, "/vanishx");
        assertFalse(alex.canSee(steve));
        assertTrue(steve.hasMetadata("vanished"));
        assertTrue(steve.hasMetadata("vanishedx"));
        assertEquals(Arrays.asList(PotionEffectType.INVISIBILITY, PotionEffectType.NIGHT_VISION), effects(steve));
        // Counting occurrences shows the leave line was broadcast once, not twice.
        assertEquals(1, Collections.frequency(messages(alex), "Steve left the game"));
        assertEquals("You are now in VanishX.", lastMessage(steve));
        
        // For the sender's own toggle, leaving VanishX also ends normal vanish: both metadata keys
        // go and the message says visible.
        server.chat(steve, "/vanishx");
        assertTrue(alex.canSee(steve));
        assertFalse(steve.hasMetadata("vanished"));
        assertFalse(steve.hasMetadata("vanishedx"));
        assertTrue(effects(steve).isEmpty());
        assertEquals("You are now visible.", lastMessage(steve));
    }
    
    @Test
    void vanishXOtherMessagesSenderAndTargetAndNeedsOthersPermission() {
        StandinPlayer steve = server.join("Steve");
        // The console may target others, and CONSOLE fills %player% in the target's message.
        server.dispatch(server.console, "vanishx Steve");
        assertEquals("Steve is now in VanishX.", lastMessage(server.console));
        assertEquals("You were put in VanishX by CONSOLE.", lastMessage(steve));
        
        // Toggling another player again reports only that they left VanishX. Unlike the self
        // toggle, this keeps them in normal vanish.
        server.dispatch(server.console, "vanishx Steve");
        assertEquals("Steve has left VanishX.", lastMessage(server.console));
        assertEquals("You were taken out of VanishX by CONSOLE.", lastMessage(steve));
        // Still in normal vanish with settings.hide-from-tab, so the list entry stays hidden.
        assertEquals("", steve.getPlayerListName());
        
        StandinPlayer alex = server.join("Alex", "vanishx.use");
        // Alex has vanishx.use but not vanishx.others, so he is refused.
        server.chat(alex, "/vanishx Steve");
        assertEquals("You do not have permission to do that.", lastMessage(alex));
    }
    
    @Test
    void vanishXChatTogglesOnlyWhileInVanishX() {
        StandinPlayer steve = server.join("Steve", "vanishx.use", "vanishx.chat");
        // Steve is not in VanishX yet, so the chat toggle is refused.
        server.chat(steve, "/vanishx chat");
        assertEquals("You must be in VanishX to use the VanishX chat.", lastMessage(steve));
        
        server.chat(steve, "/vanishx");
        server.chat(steve, "/vanishx chat");
        assertEquals("VanishX chat enabled.", lastMessage(steve));
    }
    
    @Test
    void tabCompletesChatWhileInVanishXAndNamesForOthersPermission() {
        StandinPlayer steve = server.join("Steve", "vanishx.use", "vanishx.chat", "vanishx.others");
        StandinPlayer alex = server.join("Alex");
        // Before Steve is in VanishX, only the online names are offered, in join order.
        assertEquals(Arrays.asList("Steve", "Alex"), server.tabComplete(steve, "vanishx "));
        
        server.chat(steve, "/vanishx");
        assertEquals(Arrays.asList("chat", "Steve", "Alex"), server.tabComplete(steve, "vanishx "));
        // "a" keeps only Alex, because "chat" and "Steve" do not start with it.
        assertEquals(Collections.singletonList("Alex"), server.tabComplete(steve, "vanishx a"));
        // Alex has none of the vanishx permissions, so nothing is offered.
        assertTrue(server.tabComplete(alex, "vanishx ").isEmpty());
    }

}
