/*
 * Holds what a hit enchantment applies: potion effect lists for the target and for self, plus
 * optional sounds, burn time and an explosion. The constructor takes only the two lists; each
 * with-method sets more fields on the same instance and returns it, so calls chain.
 */
package com.github.tortelio.monstrorvm.api.enchantments;

import com.github.tortelio.monstrorvm.api.misc.ExplosionInfo;
import com.github.tortelio.monstrorvm.api.misc.MVPotionEffect;
import com.github.tortelio.monstrorvm.api.misc.MVSound;

import java.util.List;

public class EnchantHitEffect {
    public List<MVPotionEffect> targetHitEffects;
    public List<MVPotionEffect> selfHitEffects;
    /**
     * Sound and explosion fields stay null, and burnTime stays 0, unless their with-method is
     * called.
     */
    public MVSound targetSound;
    public boolean justTargetHearsSound;
    public MVSound selfSound;
    public boolean justSelfHearsSound;
    public int burnTime;
    public ExplosionInfo explosionInfo;

    public EnchantHitEffect(List<MVPotionEffect> targetHitEffects, List<MVPotionEffect> selfHitEffects) {
        this.targetHitEffects = targetHitEffects;
        this.selfHitEffects = selfHitEffects;
    }

    /**
     * Sets the sound and its flag together, overwriting any earlier pair.
     */
    public EnchantHitEffect withSelfSoundInfo(MVSound selfSound, boolean justSelfHearsSound) {
        this.selfSound = selfSound;
        this.justSelfHearsSound = justSelfHearsSound;
        return this;
    }

    public EnchantHitEffect withTargetSoundInfo(MVSound targetSound, boolean justTargetHearsSound) {
        this.targetSound = targetSound;
        this.justTargetHearsSound = justTargetHearsSound;
        return this;
    }

    public EnchantHitEffect withTargetBurn(int time) {
        this.burnTime = time;
        return this;
    }

    public EnchantHitEffect withExplosionInfo(ExplosionInfo info) {
        this.explosionInfo = info;
        return this;
    }
}
