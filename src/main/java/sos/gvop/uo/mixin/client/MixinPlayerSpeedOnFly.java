/*
 * Rewrites the value returned by getFlyingSpeed. It scales the value only when field_7479 and
 * field_7478 of method_31549 are both true and method_24828 is false. The result is always written
 * back with setReturnValue, unchanged when that condition fails.
 */
package sos.gvop.uo.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1294;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@SuppressWarnings("ConstantConditions")
@Mixin(class_1657.class)
public abstract class MixinPlayerSpeedOnFly {

    @Inject(method = "getFlyingSpeed()F", at = @At("RETURN"), cancellable = true)
    private void modifyCreativeFlightSpeed(CallbackInfoReturnable<Float> cir) {
        class_1657 player = (class_1657) (Object) this;
        float originalSpeed = cir.getReturnValueF();
        if (player.method_31549().field_7479 && !player.method_24828() && player.method_31549().field_7478) {
            float speedMultiplier = 1.0f;
            if (player.method_6059(class_1294.field_5904)) {
                // Adds 0.2 per level of class_1294.field_5904, with amplifier 0 counting as one
                // level: amplifier 1 gives 1.4, so a returned 0.05 becomes 0.07.
                speedMultiplier *= 1.0f + (player.method_6112(class_1294.field_5904).method_5578() + 1) * 0.2f;
            }
            originalSpeed *= speedMultiplier;
            if (player.method_32314()) {
                // When method_32314 is true, the already scaled speed is cut to 30%, so 0.07
                // becomes 0.021.
                originalSpeed *= 0.3f;
            }
        }
        cir.setReturnValue(originalSpeed);
    }

}
