// Stand-in for the Bukkit API: a potion effect on a player.
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration, amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** TYPE DURATION AMPLIFIER */
    @Override
    public String toString() {
        return type + " " + duration + " " + amplifier;
    }
}
