package com.github.tortelio.monstrorvm.api.misc;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * A potion effect with the percent chance of it being applied.
 */
public class MVPotionEffect {
    public PotionEffectType type;
    public int chance;
    public int amplifier;
    public int duration;

    public MVPotionEffect(PotionEffectType type, int chance, int amplifier, int duration) {
        this.type = type;
        this.chance = chance;
        this.amplifier = amplifier;
        this.duration = duration;
    }

    /**
     * @return The potion effect to give to an entity
     */
    public PotionEffect getPotionEffect() {
        return new PotionEffect(type, duration, amplifier);
    }
}
