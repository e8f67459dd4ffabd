// Stand-in server: a command sender (the console, and the base of a player) that keeps and prints what it is sent.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class StandinSender implements CommandSender {

    public final List<String> messages = new ArrayList<>();
    private final String name;
    private final Set<String> permissions;

    /**
     * The permission "*" grants every permission.
     */
    public StandinSender(String name, String... permissions) {
        this.name = name;
        this.permissions = new HashSet<>(Arrays.asList(permissions));
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String name) {
        return permissions.contains("*") || permissions.contains(name);
    }
}
