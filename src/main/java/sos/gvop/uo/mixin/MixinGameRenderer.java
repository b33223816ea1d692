/*
 * Lowers the field of view from GameRenderer.getFov while the camera entity is a player with
 * Speed, by rewriting a local double when it is stored.
 */
package sos.gvop.uo.mixin;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Divides the computed FOV by 1.1 while the camera entity is a player with the Speed effect.
 */
@Mixin(GameRenderer.class)
public abstract class MixinGameRenderer {
    /**
     * This modifies the first double local at its second store; the extra parameters receive
     * getFov's arguments.
     */
    @ModifyVariable(method = "getFov", at = @At(value = "STORE", ordinal = 1), ordinal = 0)
    private double applyGlobalFovFix(double fov, Camera camera, float partialTicks, boolean useFovSetting) {
        if (camera.getEntity() instanceof Player player && player.hasEffect(MobEffects.MOVEMENT_SPEED)) {
            // For example, an fov of 70 becomes 70 / 1.1, about 63.64.
            return fov / 1.1;
        }

        return fov;
    }
}
