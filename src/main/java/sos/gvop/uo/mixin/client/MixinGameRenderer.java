/*
 * Changes the value that getFov stores into its first double local at the second matching store.
 * The value is divided by 1.1 when the camera's entity is a class_1657 for which
 * method_6059(class_1294.field_5904) is true.
 */
package sos.gvop.uo.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
@SuppressWarnings("UnnecessaryBoxing")
public abstract class MixinGameRenderer {

    // Fix FOV warping on speed

    @ModifyVariable(
        method = "getFov",
        at = @At(value = "STORE", ordinal = 1),
        ordinal = 0
    )
    private double applyGlobalFovFix(
        double orgFOV, class_4184 orgCam, float tickDelta, boolean changingFOV
    ) {
        var entity = orgCam.method_19331();
        // A camera entity that is not a class_1657, or is null, fails instanceof and keeps the
        // original value.
        if (!(entity instanceof class_1657 player)) return orgFOV;
        if (player.method_6059(class_1294.field_5904)) {
            // For example, a stored 77.0 becomes 70.0.
            orgFOV /= 1.1;
        }
        return orgFOV;
    }
}
