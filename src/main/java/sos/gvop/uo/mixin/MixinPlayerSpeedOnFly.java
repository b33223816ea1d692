/*
 * Scales the player's flying speed by the Speed effect while flight is in use. The hook runs when
 * getFlyingSpeed returns and always replaces the result; the value stays unchanged unless the
 * player is flying, off the ground and allowed to fly.
 */
package sos.gvop.uo.mixin;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class MixinPlayerSpeedOnFly {

    @Inject(
            method = "getFlyingSpeed()F",
            at = @At("RETURN"),
            cancellable = true
    )
    private void modifyCreativeFlightSpeed(CallbackInfoReturnable<Float> cir) {
        Player player = (Player)(Object)this;
        float speed = cir.getReturnValueF();

        if (player.getAbilities().flying && !player.onGround() && player.getAbilities().mayfly) {

            float speedMultiplier = 1.0f;


            if (player.hasEffect(MobEffects.MOVEMENT_SPEED)) {
                int amplifier = player.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier();
                // Each Speed level adds 20%: amplifier 0 gives ×1.2, and amplifier 2 gives ×1.6.
                speedMultiplier *= 1.0f + (amplifier + 1) * 0.2f;
            }

            speed *= speedMultiplier;

            // A fully frozen player keeps 30% of the scaled speed.
            if (player.isFullyFrozen()) {
                speed *= 0.3f;
            }
        }

        cir.setReturnValue(speed);
    }
}
