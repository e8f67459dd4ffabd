// Stand-in for Bukkit's ConfigurationSection interface.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    ConfigurationSection getConfigurationSection(String path);

    boolean getBoolean(String path, boolean def);

    int getInt(String path, int def);
}
