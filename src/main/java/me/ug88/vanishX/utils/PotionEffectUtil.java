/*
 * Applies and removes potion effects described in the plugin config, mapping lowercase config keys
 * to Bukkit effect types through a fixed static table. applyPotionEffects reads the config section
 * at a given path, whose child keys name effects, and adds each enabled, known effect with its
 * configured duration, amplifier and display flags, picking the constructor by server version.
 * Removal covers either every active effect or named table entries.
 */
package me.ug88.vanishX.utils;

import java.util.HashMap;
import java.util.Map;

import me.ug88.vanishX.VanishX;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionEffectUtil {
    
    /**
     * Its keys are the only effect names accepted in config. Some keys differ from the constant
     * names, for example "jump_boost" maps to JUMP and "strength" to INCREASE_DAMAGE.
     */
    private static final Map<String, PotionEffectType> EFFECT_TYPE_MAP = new HashMap<>();
    
    static {
        EFFECT_TYPE_MAP.put("invisibility", PotionEffectType.INVISIBILITY);
        EFFECT_TYPE_MAP.put("night_vision", PotionEffectType.NIGHT_VISION);
        EFFECT_TYPE_MAP.put("speed", PotionEffectType.SPEED);
        EFFECT_TYPE_MAP.put("jump_boost", PotionEffectType.JUMP);
        EFFECT_TYPE_MAP.put("water_breathing", PotionEffectType.WATER_BREATHING);
        EFFECT_TYPE_MAP.put("fire_resistance", PotionEffectType.FIRE_RESISTANCE);
        EFFECT_TYPE_MAP.put("strength", PotionEffectType.INCREASE_DAMAGE);
        EFFECT_TYPE_MAP.put("resistance", PotionEffectType.DAMAGE_RESISTANCE);
        EFFECT_TYPE_MAP.put("absorption", PotionEffectType.ABSORPTION);
        EFFECT_TYPE_MAP.put("saturation", PotionEffectType.SATURATION);
    }
    
    /**
     * VanishManager passes "potion-effects" or "vanishx.potion-effects". A missing section returns
     * without change. Child entries that are not sections, are not enabled (the default is false),
     * or name no table key are skipped, and unknown names are logged.
     */
    public static void applyPotionEffects(VanishX plugin, Player player, String configPath) {
        ConfigurationSection effectsSection = plugin.getConfigManager().getConfig().getConfigurationSection(configPath);
        if (effectsSection == null) {
            return;
        }
        
        for (String effectName : effectsSection.getKeys(false)) {
            ConfigurationSection effectConfig = effectsSection.getConfigurationSection(effectName);
            if (effectConfig == null) {
                continue;
            }
            
            if (!effectConfig.getBoolean("enabled", false)) {
                continue;
            }
            
            PotionEffectType effectType = EFFECT_TYPE_MAP.get(effectName);
            if (effectType == null) {
                plugin.getLogger().warning("Unknown potion effect: " + effectName);
                continue;
            }
            
            // Duration is in seconds and converted to ticks at 20 per second: 30 gives 600 ticks,
            // and an omitted duration defaults to -1 and so to Integer.MAX_VALUE. Amplifier
            // defaults to 0, the lowest level.
            int duration = effectConfig.getInt("duration", -1);
            int amplifier = effectConfig.getInt("amplifier", 0);
            boolean showParticles = effectConfig.getBoolean("show-particles", false);
            boolean showIcon = effectConfig.getBoolean("show-icon", false);
            
            // A duration of -1 means the effect lasts indefinitely
            int durationTicks = (duration == -1) ? Integer.MAX_VALUE : duration * 20;
            
            // Effects are never ambient. The particle and icon flags come from config; the icon
            // flag needs a 1.13+ server.
            PotionEffect effect = VersionUtil.isVersion(1, 13)
                ? new PotionEffect(effectType, durationTicks, amplifier, false, showParticles, showIcon)
                : new PotionEffect(effectType, durationTicks, amplifier, false, showParticles);
            player.addPotionEffect(effect);
        }
    }
    
    /**
     * Removes each active effect by its type, whatever its source.
     */
    public static void removeAllPotionEffects(Player player) {
        player.getActivePotionEffects().forEach(effect -> player.removePotionEffect(effect.getType()));
    }
    
    /**
     * Names not in the table are ignored silently.
     */
    public static void removePotionEffects(Player player, String... effectNames) {
        for (String effectName : effectNames) {
            PotionEffectType type = EFFECT_TYPE_MAP.get(effectName);
            if (type != null) {
                player.removePotionEffect(type);
            }
        }
    }
    
    public static PotionEffectType getEffectType(String effectName) {
        return EFFECT_TYPE_MAP.get(effectName);
    }
    
    /**
     * Order follows HashMap iteration, not the order of the puts above.
     */
    public static String[] getAvailableEffects() {
        return EFFECT_TYPE_MAP.keySet().toArray(new String[0]);
    }
    
    /**
     * Reads only the "enabled" flag at configPath.effectName, defaulting to false; it does not
     * check that the name is in the table.
     */
    public static boolean isEffectEnabled(VanishX plugin, String configPath, String effectName) {
        return plugin.getConfigManager().getConfig().getBoolean(configPath + "." + effectName + ".enabled", false);
    }
}
