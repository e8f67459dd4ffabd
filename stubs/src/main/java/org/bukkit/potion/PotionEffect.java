// Stand-in for Bukkit's PotionEffect. Nothing here reads more than the type back, so only it is kept.
package org.bukkit.potion;

public final class PotionEffect {

    private final PotionEffectType type;

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this.type = type;
    }

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
        this.type = type;
    }

    public PotionEffectType getType() {
        return type;
    }
}
