package me.ug88.vanishX.utils;

import org.bukkit.Bukkit;

public class VersionUtil {
    
    private static String VERSION;
    private static int MAJOR_VERSION;
    private static int MINOR_VERSION;
    
    static {
        // Runs once, when the class is first used. Anything escaping detectServerVersion leaves
        // these fixed defaults in place of partial values.
        try {
            detectServerVersion();
        } catch (Exception e) {
            VERSION = "v1_20_R1";
            MAJOR_VERSION = 1;
            MINOR_VERSION = 20;
            Bukkit.getLogger().warning("[Vanish-X] Failed to detect server version, defaulting to modern version handling.");
        }
    }
    
    /**
     * Detection methods run in order and the first that parses a major and minor number returns.
     * Each step catches its own exceptions, so a failed parse moves on to the next method.
     */
    private static void detectServerVersion() {
        // Try package-based detection first (CraftBukkit servers)
        try {
            // A CraftBukkit package such as "org.bukkit.craftbukkit.v1_8_R3" puts the version
            // token at index 3. Packages with three or fewer segments skip this step.
            String packageName = Bukkit.getServer().getClass().getPackage().getName();
            String[] parts = packageName.split("\\.");
            if (parts.length > 3) {
                VERSION = parts[3]; // e.g., "v1_8_R3"
                
                // Parse major and minor versions
                String[] versionParts = VERSION.split("_");
                if (versionParts.length > 2) {
                    MAJOR_VERSION = Integer.parseInt(versionParts[0].substring(1));
                    // The last part ("R3") is the revision and is not parsed
                    MINOR_VERSION = Integer.parseInt(versionParts[1]);
                    return;
                }
            }
        } catch (Exception ignored) {
            // Continue to next detection method
        }
        
        // Try Bukkit.getBukkitVersion() if package detection failed
        try {
            String bukkitVersion = Bukkit.getBukkitVersion();
            // A null or empty string skips this step.
            if (bukkitVersion != null && !bukkitVersion.isEmpty()) {
                // Extract version from format like "1.20.1-R0.1-SNAPSHOT"
                String[] versionParts = bukkitVersion.split("-")[0].split("\\.");
                // Needs at least "major.minor". For "1.20.1-R0.1-SNAPSHOT" this gives
                // MAJOR_VERSION 1 and MINOR_VERSION 20.
                if (versionParts.length >= 2) {
                    MAJOR_VERSION = Integer.parseInt(versionParts[0]);
                    MINOR_VERSION = Integer.parseInt(versionParts[1]);
                    
                    // Create a compatible version string
                    VERSION = "v" + MAJOR_VERSION + "_" + MINOR_VERSION + "_R0";
                    return;
                }
            }
        } catch (Exception ignored) {
            // Continue to next detection method
        }
        
        // Try Bukkit.getVersion() as another fallback
        try {
            String version = Bukkit.getVersion();
            // Extract version from a trailing "(MC: x.y.z)" part
            if (version.contains("MC:")) {
                // Skips the four characters "MC: " and drops the last character, assumed to be
                // ")". For "... (MC: 1.20.1)" this yields "1.20.1". Any other layout fails to
                // parse and falls through.
                version = version.substring(version.indexOf("MC:") + 4, version.length() - 1);
                String[] versionParts = version.split("\\.");
                if (versionParts.length >= 2) {
                    MAJOR_VERSION = Integer.parseInt(versionParts[0]);
                    MINOR_VERSION = Integer.parseInt(versionParts[1]);
                    VERSION = "v" + MAJOR_VERSION + "_" + MINOR_VERSION + "_R0";
                    return;
                }
            }
        } catch (Exception ignored) {
            // Continue to next detection method
        }
        
        // Try detecting by checking the server name
        try {
            String serverName = Bukkit.getName();
            // Check for known server implementations
            if (serverName.contains("Spigot") || serverName.contains("Paper") || serverName.contains("Bukkit")) {
                // Try to extract version from server name (some servers include it)
                String[] parts = serverName.split(" ");
                for (String part : parts) {
                    // Only a whole token like "1.20" or "1.20.1" matches, so both indexes below
                    // exist.
                    if (part.matches("\\d+\\.\\d+(\\.\\d+)?")) {
                        String[] versionParts = part.split("\\.");
                        MAJOR_VERSION = Integer.parseInt(versionParts[0]);
                        MINOR_VERSION = Integer.parseInt(versionParts[1]);
                        VERSION = "v" + MAJOR_VERSION + "_" + MINOR_VERSION + "_R0";
                        return;
                    }
                }
            }
        } catch (Exception ignored) {
            // Continue to final fallback
        }
        
        // Last resort: try to detect by checking for specific NMS classes
        try {
            // Check if we're in an old version
            Class.forName("net.minecraft.server.v1_8_R3.EntityPlayer");
            // Probes run from oldest to newest, and the first class found decides the version.
            VERSION = "v1_8_R3";
            MAJOR_VERSION = 1;
            MINOR_VERSION = 8;
        } catch (ClassNotFoundException e1) {
            try {
                // Try newer versions
                Class.forName("net.minecraft.server.v1_9_R2.EntityPlayer");
                VERSION = "v1_9_R2";
                MAJOR_VERSION = 1;
                MINOR_VERSION = 9;
            } catch (ClassNotFoundException e2) {
                try {
                    Class.forName("net.minecraft.server.v1_10_R1.EntityPlayer");
                    VERSION = "v1_10_R1";
                    MAJOR_VERSION = 1;
                    MINOR_VERSION = 10;
                } catch (ClassNotFoundException e3) {
                    try {
                        Class.forName("net.minecraft.server.v1_11_R1.EntityPlayer");
                        VERSION = "v1_11_R1";
                        MAJOR_VERSION = 1;
                        MINOR_VERSION = 11;
                    } catch (ClassNotFoundException e4) {
                        try {
                            Class.forName("net.minecraft.server.v1_12_R1.EntityPlayer");
                            VERSION = "v1_12_R1";
                            MAJOR_VERSION = 1;
                            MINOR_VERSION = 12;
                        } catch (ClassNotFoundException e5) {
                            // If we really can't detect, assume latest
                            VERSION = "v1_21_R1";
                            MAJOR_VERSION = 1;
                            MINOR_VERSION = 21;
                            Bukkit.getLogger().warning("[Vanish-X] Could not detect server version, defaulting to " + MAJOR_VERSION + "." + MINOR_VERSION);
                        }
                    }
                }
            }
        }
    }
    
    public static boolean isVersion(int major, int minor) {
        // This is an "at least" check. With 1.20 detected, isVersion(1, 13) and isVersion(1, 20)
        // are true, and isVersion(1, 21) is false.
        return MAJOR_VERSION > major || (MAJOR_VERSION == major && MINOR_VERSION >= minor);
    }
    
    public static int getMajorVersion() {
        return MAJOR_VERSION;
    }
    
    public static int getMinorVersion() {
        return MINOR_VERSION;
    }
    
    public static String getVersionString() {
        return VERSION;
    }
    
    /**
     * Check if server is running version 1.12.2 or older (legacy handling required)
     */
    public static boolean isLegacy() {
        return !isVersion(1, 13);
    }
    
    /**
     * Check if server is running version 1.13 through 1.19 (modern API)
     */
    public static boolean isModern() {
        // This is a half-open range that includes 1.13 and excludes 1.20.
        return isVersion(1, 13) && !isVersion(1, 20);
    }
    
    /**
     * Check if server is running version 1.20+ (latest API)
     */
    public static boolean isLatest() {
        return isVersion(1, 20);
    }
    
    /**
     * Check if server is very old (1.0 - 1.9)
     * These versions lack many modern APIs
     */
    public static boolean isVeryOld() {
        // True for every version below 1.10.
        return !isVersion(1, 10);
    }
    
    /**
     * Check if server is running 1.8 (very old legacy)
     */
    public static boolean is1_8() {
        // Unlike isVersion, this is an exact match, so 1.8 is true and 1.9 is false.
        return MAJOR_VERSION == 1 && MINOR_VERSION == 8;
    }
}
