package net.minecraft.world.effect;

// Stand-in for Minecraft's MobEffectInstance: an effect and its amplifier.
public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;

    /**
     * Ignores duration, so no expiry is tracked.
     */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() {
        return this.effect;
    }

    public int getAmplifier() {
        return this.amplifier;
    }
}
