// Stand-in server: an online player; prints each change of whom it sees and of its potion effects.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Holds the player's state in in-memory collections and prints visibility and effect changes to
 * standard output, with no world, client or network behind it.
 */
public class StandinPlayer extends StandinSender implements Player {

    private final UUID uuid;
    private final Set<UUID> hidden = new HashSet<>();
    private final Map<String, Map<Plugin, MetadataValue>> metadata = new HashMap<>();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private String listName;

    /**
     * The UUID is derived from the name, as offline-mode servers do, so it is the same after a
     * restart.
     */
    public StandinPlayer(String name, String... permissions) {
        super(name, permissions);
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.listName = name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public void hidePlayer(Player player) {
        // Hiding only records the UUID, so canSee changes and nothing else does, whereas a real
        // server also removes the hidden player from this player's view.
        if (hidden.add(player.getUniqueId())) {
            System.out.println(getName() + " can no longer see " + player.getName());
        }
    }

    @Override
    public void showPlayer(Player player) {
        if (hidden.remove(player.getUniqueId())) {
            System.out.println(getName() + " can see " + player.getName() + " again");
        }
    }

    @Override
    public boolean canSee(Player player) {
        return !hidden.contains(player.getUniqueId());
    }

    @Override
    public String getPlayerListName() {
        return listName;
    }

    /**
     * Null resets the entry to the player's name, as in Bukkit.
     */
    @Override
    public void setPlayerListName(String name) {
        this.listName = name == null ? getName() : name;
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        metadata.computeIfAbsent(metadataKey, key -> new HashMap<>()).put(newMetadataValue.getOwningPlugin(), newMetadataValue);
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        return metadata.containsKey(metadataKey);
    }

    @Override
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
        Map<Plugin, MetadataValue> values = metadata.get(metadataKey);
        if (values != null) {
            values.remove(owningPlugin);
            if (values.isEmpty()) {
                metadata.remove(metadataKey);
            }
        }
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        if (effects.put(effect.getType(), effect) == null) {
            System.out.println(getName() + " gains " + effect.getType().getName());
        }
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type) != null) {
            System.out.println(getName() + " loses " + type.getName());
        }
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }
}
