/*
 * Uses reflection on server internals to hide and show players and their tab-list entries where
 * the Bukkit API route is absent or throws. The CraftBukkit package segment is read once in the
 * static initializer, and every NMS and CraftBukkit class name is built from it. Lookups try
 * several candidate class, field, method or constructor names in turn and return null when none
 * fits, so callers test for null instead of catching. The player hide and show methods build a
 * player info packet and send it through sendPacket over the player's connection. The tab methods
 * set a list name through the API or by writing a field on the internal player object.
 */
package me.ug88.vanishX.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class NMSUtil {
    
    private static final String NMS_PACKAGE = "net.minecraft.server";
    private static final String CRAFTBUKKIT_PACKAGE = "org.bukkit.craftbukkit";
    /**
     * Written only by the static block. getNMSClass, getCraftBukkitClass and getVersion read it.
     */
    private static String version;
    
    static {
        try {
            // The server class's package name, such as "org.bukkit.craftbukkit.<segment>", splits
            // into four parts, and index 3 takes the segment. A package with no fourth part
            // throws, and the catch falls back to VersionUtil.
            version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
        } catch (Exception e) {
            version = VersionUtil.getVersionString();
        }
    }
    
    /**
     * Returns null when the class is not found. Only "PacketPlayOutPlayerInfo" gets retries under
     * the listed alternative names.
     */
    public static Class<?> getNMSClass(String className) {
        try {
            return Class.forName(NMS_PACKAGE + "." + version + "." + className);
        } catch (ClassNotFoundException e) {
            try {
                // The player info packet had a different name on older servers
                if (className.equals("PacketPlayOutPlayerInfo")) {
                    // Tried in order; the first name that loads is returned, and null is returned
                    // if none loads.
                    String[] alternatives = {"PacketPlayOutPlayerInfo", "Packet201PlayerInfo"};
                    for (String alt : alternatives) {
                        try {
                            return Class.forName(NMS_PACKAGE + "." + version + "." + alt);
                        } catch (ClassNotFoundException ignored) {}
                    }
                }
                return null;
            } catch (Exception ex) {
                return null;
            }
        }
    }
    
    /**
     * Returns null when the class is not found. Callers that call cast on the result then throw,
     * and their own catch blocks turn that into null.
     */
    public static Class<?> getCraftBukkitClass(String className) {
        try {
            return Class.forName(CRAFTBUKKIT_PACKAGE + "." + version + "." + className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
    
    /**
     * Casts to CraftPlayer, calls getHandle to reach the internal player object, then reads the
     * first public field, among the candidate names, that exists. Returns null if no name matches
     * or any reflective step fails.
     */
    public static Object getPlayerConnection(Player player) {
        try {
            Object craftPlayer = getCraftBukkitClass("entity.CraftPlayer").cast(player);
            Method getHandle = craftPlayer.getClass().getMethod("getHandle");
            Object entityPlayer = getHandle.invoke(craftPlayer);

            String[] fieldNames = {"playerConnection", "b", "connection"};
            for (String fieldName : fieldNames) {
                try {
                    Field playerConnectionField = entityPlayer.getClass().getField(fieldName);
                    return playerConnectionField.get(entityPlayer);
                } catch (NoSuchFieldException ignored) {}
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
    
    public static void sendPacket(Player player, Object packet) {
        try {
            Object playerConnection = getPlayerConnection(player);
            if (playerConnection != null) {
                // For each name, the method must take the NMS Packet class. The first one found is
                // invoked and the method returns, and a null connection or no match sends nothing
                // and raises nothing.
                String[] methodNames = {"sendPacket", "a"};
                for (String methodName : methodNames) {
                    try {
                        Method sendPacket = playerConnection.getClass().getMethod(methodName, 
                            getNMSClass("Packet"));
                        sendPacket.invoke(playerConnection, packet);
                        return;
                    } catch (NoSuchMethodException ignored) {}
                }
            }
        } catch (Exception e) {
            try {
                if (VersionUtil.isVersion(1, 13)) {
                    Method hidePlayer = Player.class.getMethod("hidePlayer", Player.class);
                    hidePlayer.invoke(player, player);
                }
            } catch (Exception ignored) {}
        }
    }
    
    /**
     * Three constructor shapes are tried in order: action plus an EntityPlayer array, action only,
     * then an int. The first that exists and gets a non-null action builds the packet.
     */
    public static Object createPlayerInfoRemovePacket(Player target) {
        try {
            Class<?> playerInfoClass = getNMSClass("PacketPlayOutPlayerInfo");
            if (playerInfoClass == null) return null;
            
            Constructor<?> constructor = null;
            try {
                // The array's element type is the NMS EntityPlayer class. Only
                // NoSuchMethodException moves on to the next constructor shape; any other
                // exception here ends the method with null through the outer catch.
                Object players = Array.newInstance(getNMSClass("EntityPlayer"), 1);
                Array.set(players, 0, getEntityPlayer(target));
                constructor = playerInfoClass.getConstructor(
                    getNMSClass("PacketPlayOutPlayerInfo$EnumPlayerInfoAction"),
                    players.getClass()
                );
                if (constructor != null) {
                    // If the enum constant cannot be resolved, no packet is built from this shape
                    // and control falls through to the next try.
                    Object action = getPlayerInfoAction("REMOVE_PLAYER");
                    if (action != null) {
                        return constructor.newInstance(action, players);
                    }
                }
            } catch (NoSuchMethodException ignored) {}
            
            try {
                constructor = playerInfoClass.getConstructor(
                    getNMSClass("PacketPlayOutPlayerInfo$EnumPlayerInfoAction")
                );
                if (constructor != null) {
                    Object action = getPlayerInfoAction("REMOVE_PLAYER");
                    if (action != null) {
                        return constructor.newInstance(action);
                    }
                }
            } catch (NoSuchMethodException ignored) {}
            
            // Fallback: constructor taking a numeric action id
            try {
                // The int shape gets a fixed numeric argument: 4 here, and 0 in
                // createPlayerInfoAddPacket.
                constructor = playerInfoClass.getConstructor(int.class);
                if (constructor != null) {
                    return constructor.newInstance(4);
                }
            } catch (NoSuchMethodException ignored) {}
            
            return null;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Follows the same three constructor shapes as createPlayerInfoRemovePacket, but with
     * ADD_PLAYER and numeric argument 0.
     */
    public static Object createPlayerInfoAddPacket(Player target) {
        try {
            Class<?> playerInfoClass = getNMSClass("PacketPlayOutPlayerInfo");
            if (playerInfoClass == null) return null;
            
            Constructor<?> constructor = null;
            try {
                Object players = Array.newInstance(getNMSClass("EntityPlayer"), 1);
                Array.set(players, 0, getEntityPlayer(target));
                constructor = playerInfoClass.getConstructor(
                    getNMSClass("PacketPlayOutPlayerInfo$EnumPlayerInfoAction"),
                    players.getClass()
                );
                if (constructor != null) {
                    Object action = getPlayerInfoAction("ADD_PLAYER");
                    if (action != null) {
                        return constructor.newInstance(action, players);
                    }
                }
            } catch (NoSuchMethodException ignored) {}
            
            try {
                constructor = playerInfoClass.getConstructor(
                    getNMSClass("PacketPlayOutPlayerInfo$EnumPlayerInfoAction")
                );
                if (constructor != null) {
                    Object action = getPlayerInfoAction("ADD_PLAYER");
                    if (action != null) {
                        return constructor.newInstance(action);
                    }
                }
            } catch (NoSuchMethodException ignored) {}
            
            // Fallback: constructor taking a numeric action id
            try {
                constructor = playerInfoClass.getConstructor(int.class);
                if (constructor != null) {
                    return constructor.newInstance(0);
                }
            } catch (NoSuchMethodException ignored) {}
            
            return null;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * The same CraftPlayer-to-handle lookup as getPlayerConnection. Its null on failure is what
     * the packet builders store in the one-element array.
     */
    private static Object getEntityPlayer(Player player) {
        try {
            Object craftPlayer = getCraftBukkitClass("entity.CraftPlayer").cast(player);
            Method getHandle = craftPlayer.getClass().getMethod("getHandle");
            return getHandle.invoke(craftPlayer);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Resolves the enum constant by its name. An unknown name or a missing enum class yields null
     * instead of an exception.
     */
    private static Object getPlayerInfoAction(String action) {
        try {
            Class<?> enumClass = getNMSClass("PacketPlayOutPlayerInfo$EnumPlayerInfoAction");
            if (enumClass == null) return null;
            @SuppressWarnings({"rawtypes", "unchecked"})
            Object result = Enum.valueOf((Class<Enum>) enumClass, action);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * On 1.13+ it uses the API's hidePlayer and falls back to the packet only if that call throws;
     * older servers go straight to the packet. If no packet can be built, the observer's view is
     * left unchanged.
     */
    public static void hidePlayerNMS(Player observer, Player target) {
        if (VersionUtil.isVersion(1, 13)) {
            try {
                observer.hidePlayer(target);
            } catch (Exception e) {
                Object packet = createPlayerInfoRemovePacket(target);
                if (packet != null) {
                    sendPacket(observer, packet);
                }
            }
        } else {
            Object packet = createPlayerInfoRemovePacket(target);
            if (packet != null) {
                sendPacket(observer, packet);
            }
        }
    }
    
    /**
     * Mirrors hidePlayerNMS, using showPlayer and the add packet.
     */
    public static void showPlayerNMS(Player observer, Player target) {
        if (VersionUtil.isVersion(1, 13)) {
            try {
                observer.showPlayer(target);
            } catch (Exception e) {
                Object packet = createPlayerInfoAddPacket(target);
                if (packet != null) {
                    sendPacket(observer, packet);
                }
            }
        } else {
            Object packet = createPlayerInfoAddPacket(target);
            if (packet != null) {
                sendPacket(observer, packet);
            }
        }
    }
    
    /**
     * On 1.13+ it sets an empty list name. Older servers write an empty string into the first
     * public field, among the candidate names, on the internal player, and stop at the first
     * success; if no field matches, nothing changes. Any exception falls back to a single-space
     * list name.
     */
    public static void hideFromTabListNMS(Player player) {
        try {
            if (VersionUtil.isVersion(1, 13)) {
                player.setPlayerListName("");
            } else {
                Object craftPlayer = getCraftBukkitClass("entity.CraftPlayer").cast(player);
                Method getHandle = craftPlayer.getClass().getMethod("getHandle");
                Object entityPlayer = getHandle.invoke(craftPlayer);

                String[] fieldNames = {"listName", "displayName", "b"};
                for (String fieldName : fieldNames) {
                    try {
                        Field listNameField = entityPlayer.getClass().getField(fieldName);
                        listNameField.set(entityPlayer, "");
                        break;
                    } catch (NoSuchFieldException ignored) {}
                }
            }
        } catch (Exception e) {
            try {
                player.setPlayerListName(" ");
            } catch (Exception ignored) {}
        }
    }
    
    /**
     * Mirrors hideFromTabListNMS but restores the list name to the plain player name, both in the
     * field path and in the fallback.
     */
    public static void showInTabListNMS(Player player) {
        try {
            if (VersionUtil.isVersion(1, 13)) {
                player.setPlayerListName(player.getName());
            } else {
                Object craftPlayer = getCraftBukkitClass("entity.CraftPlayer").cast(player);
                Method getHandle = craftPlayer.getClass().getMethod("getHandle");
                Object entityPlayer = getHandle.invoke(craftPlayer);

                String[] fieldNames = {"listName", "displayName", "b"};
                for (String fieldName : fieldNames) {
                    try {
                        Field listNameField = entityPlayer.getClass().getField(fieldName);
                        listNameField.set(entityPlayer, player.getName());
                        break;
                    } catch (NoSuchFieldException ignored) {}
                }
            }
        } catch (Exception e) {
            try {
                player.setPlayerListName(player.getName());
            } catch (Exception ignored) {}
        }
    }
    
    public static String getVersion() {
        return version;
    }
}
