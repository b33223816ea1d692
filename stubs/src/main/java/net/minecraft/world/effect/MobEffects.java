package net.minecraft.world.effect;

// Stand-in for Minecraft's MobEffects: the effects the mod reads.
public final class MobEffects {
    public static final MobEffect MOVEMENT_SPEED = new MobEffect();

    private MobEffects() {}
}
