/*
 * Checks who receives a message sent in the vanish or VanishX chat channel. The sender, channel
 * members and vanish.bypass holders get it, the console log records it, and all other players get
 * nothing.
 */
package me.ug88.vanishX.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.ug88.vanishX.ServerTestBase;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class ChatListenerTest extends ServerTestBase {
    
    @Test
    void vanishChannelReachesOnlyChannelBypassAndConsoleLog() {
        StandinPlayer alex = server.join("Alex");
        StandinPlayer staff = server.join("Staff", "vanish.bypass");
        StandinPlayer steve = server.join("Steve", "vanish.use", "vanish.chat");
        StandinPlayer sam = server.join("Sam", "vanish.use", "vanish.chat");
        // Carl is vanished but lacks vanish.chat, so he never joins the channel.
        StandinPlayer carl = server.join("Carl", "vanish.use");
        for (StandinPlayer player : new StandinPlayer[] {steve, sam}) {
            server.chat(player, "/vanish");
            // Each player must be vanished first, because the chat toggle is refused otherwise.
            server.chat(player, "/vanish chat");
        }
        server.chat(carl, "/vanish");
        // These counts are taken before "hi" so the test can show that Alex and Carl receive
        // nothing more.
        int alexHeard = alex.messages.size();
        int carlHeard = carl.messages.size();
        
        server.chat(steve, "hi");
        // The sender also gets his own channel message.
        assertEquals("[Vanish] Steve: hi", lastMessage(steve));
        assertEquals("[Vanish] Steve: hi", lastMessage(sam));
        // Staff is not in the channel but still hears it through vanish.bypass.
        assertEquals("[Vanish] Steve: hi", lastMessage(staff));
        assertEquals(alexHeard, alex.messages.size());
        assertEquals(carlHeard, carl.messages.size());
        // The console log uses its own "[Vanish Chat]" label after the plugin prefix.
        assertTrue(server.log.contains("[VanishX] [Vanish Chat] Steve: hi"));
        
        // With the channel off, a vanished player chats publicly.
        server.chat(carl, "hello");
        // Carl's message goes out in the normal public chat format, so Alex sees it.
        assertEquals("<Carl> hello", lastMessage(alex));
    }
    
    @Test
    void vanishXChannelReachesOnlyChannelBypassAndConsoleLog() {
        StandinPlayer alex = server.join("Alex");
        StandinPlayer staff = server.join("Staff", "vanish.bypass");
        StandinPlayer steve = server.join("Steve", "vanishx.use", "vanishx.chat");
        StandinPlayer sam = server.join("Sam", "vanishx.use", "vanishx.chat");
        for (StandinPlayer player : new StandinPlayer[] {steve, sam}) {
            server.chat(player, "/vanishx");
            server.chat(player, "/vanishx chat");
        }
        int alexHeard = alex.messages.size();
        
        server.chat(steve, "hi");
        // The VanishX channel uses its own "[VanishX]" label.
        assertEquals("[VanishX] Steve: hi", lastMessage(sam));
        assertEquals("[VanishX] Steve: hi", lastMessage(staff));
        assertEquals(alexHeard, alex.messages.size());
        // VanishX chat is logged under "[VanishX Chat]".
        assertTrue(server.log.contains("[VanishX] [VanishX Chat] Steve: hi"));
    }

}
