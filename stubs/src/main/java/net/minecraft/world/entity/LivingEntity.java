package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

// Stand-in for Minecraft's LivingEntity: effects and the AI step.
public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void aiStep() {
        this.serverAiStep();
    }

    protected void serverAiStep() {
    }

    /**
     * Always replaces and returns true; the game refuses some effects and merges with an existing
     * one.
     */
    public boolean addEffect(MobEffectInstance effect) {
        this.effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) {
        return this.effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return this.effects.get(effect);
    }
}
