/*
 * Drives /vanish through the test server as a player or as the console. It covers the self toggle
 * and its effects, targeting others, the gate on the chat subcommand and tab completion.
 * ServerTestBase gives each test a fresh server.
 */
package me.ug88.vanishX.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import me.ug88.vanishX.ServerTestBase;
import me.ug88.vanishX.VanishX;
import me.ug88.vanishX.managers.VanishManager;

import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class VanishCommandTest extends ServerTestBase {
    
    @Test
    void vanishSelfHidesFromPlayersWithoutBypassAndAgainUndoesIt() {
        StandinPlayer steve = server.join("Steve", "vanish.use");
        StandinPlayer alex = server.join("Alex");
        // There are three viewers: Alex has no permissions and Staff holds vanish.bypass, so only
        // Alex loses sight of Steve.
        StandinPlayer staff = server.join("Staff", "vanish.bypass");
        
        server.chat(steve, "/vanish");
        assertFalse(alex.canSee(steve));
        assertTrue(staff.canSee(steve));
        // List equality depends on order, so invisibility must be applied before night vision.
        assertEquals(Arrays.asList(PotionEffectType.INVISIBILITY, PotionEffectType.NIGHT_VISION), effects(steve));
        assertTrue(steve.hasMetadata("vanished"));
        // lastMessage strips colours, so only the text from messages.yml is compared.
        assertEquals("You are now vanished.", lastMessage(steve));
        
        server.chat(steve, "/vanish");
        assertTrue(alex.canSee(steve));
        assertTrue(effects(steve).isEmpty());
        assertFalse(steve.hasMetadata("vanished"));
        assertEquals("You are now visible.", lastMessage(steve));
    }
    
    @Test
    void vanishOtherNeedsKnownTargetAndOthersPermission() {
        VanishManager vanishManager = VanishX.getInstance().getVanishManager();
        StandinPlayer steve = server.join("Steve");
        // The console may target others. Its name, CONSOLE, fills %player% in the target's
        // message.
        server.dispatch(server.console, "vanish Steve");
        assertEquals("Steve is now vanished.", lastMessage(server.console));
        assertEquals("You were vanished by CONSOLE.", lastMessage(steve));
        
        server.dispatch(server.console, "vanish Nobody");
        assertEquals("Player not found.", lastMessage(server.console));
        
        StandinPlayer alex = server.join("Alex", "vanish.use");
        server.chat(alex, "/vanish Steve");
        // Alex has vanish.use but lacks vanish.others, so the call is refused and Steve stays
        // vanished.
        assertEquals("You do not have permission to do that.", lastMessage(alex));
        assertTrue(vanishManager.isVanished(steve.getUniqueId()));
        
        // A target in VanishX leaves both levels.
        server.dispatch(server.console, "vanishx Alex");
        // Running /vanish on someone in VanishX ends both levels, not just the normal one.
        server.dispatch(server.console, "vanish Alex");
        assertFalse(vanishManager.isVanished(alex.getUniqueId()));
        assertFalse(vanishManager.isVanishedX(alex.getUniqueId()));
    }
    
    @Test
    void vanishChatTogglesOnlyWhileVanished() {
        StandinPlayer steve = server.join("Steve", "vanish.use", "vanish.chat");
        // Steve is not vanished yet, so the chat toggle is refused.
        server.chat(steve, "/vanish chat");
        assertEquals("You must be vanished to use the vanish chat.", lastMessage(steve));
        
        server.chat(steve, "/vanish");
        server.chat(steve, "/vanish chat");
        assertEquals("Vanish chat enabled.", lastMessage(steve));
        // The channel state is read straight from ChatManager rather than from the message.
        assertTrue(VanishX.getInstance().getChatManager().hasVanishChatEnabled(steve));
    }
    
    @Test
    void tabCompletesChatWhileVanishedAndNamesForOthersPermission() {
        StandinPlayer steve = server.join("Steve", "vanish.use", "vanish.chat", "vanish.others");
        StandinPlayer alex = server.join("Alex");
        // While Steve is not vanished, only the online names are offered, in join order.
        assertEquals(Arrays.asList("Steve", "Alex"), server.tabComplete(steve, "vanish "));
        
        server.chat(steve, "/vanish");
        // Once Steve is vanished, "chat" is added before the names.
        assertEquals(Arrays.asList("chat", "Steve", "Alex"), server.tabComplete(steve, "vanish "));
        // "a" matches Alex case-insensitively but matches neither "chat" nor "Steve".
        assertEquals(Collections.singletonList("Alex"), server.tabComplete(steve, "vanish a"));
        // Alex has neither vanish.chat nor vanish.others, so nothing is offered.
        assertTrue(server.tabComplete(alex, "vanish ").isEmpty());
    }

}
