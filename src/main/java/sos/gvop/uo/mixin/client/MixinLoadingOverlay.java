/*
 * Cancels render of class_425 at its head on every call. Before cancelling, it calls method_18502
 * with null on the shadowed field_18217, so the original drawing never runs.
 */
package sos.gvop.uo.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_425;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_425.class)
public abstract class MixinLoadingOverlay {

    @Shadow @Final private class_310 field_18217;

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void uo$skipOverlay(CallbackInfo ci) {
        // This call comes before the cancel and runs on every render invocation, always with a
        // null argument.
        field_18217.method_18502(null);
        ci.cancel();
    }
}
