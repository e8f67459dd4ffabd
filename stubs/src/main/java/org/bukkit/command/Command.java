// Stand-in for Bukkit's Command class.
package org.bukkit.command;

/**
 * Unlike Bukkit's Command, no name is kept.
 */
public abstract class Command {

    private String usageMessage = "";

    public String getUsage() {
        return usageMessage;
    }

    public Command setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
        return this;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
