/*
 * Cancels render of class_3928 at its head on every call, so none of that method's body runs.
 */
package sos.gvop.uo.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3928;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_3928.class)
public abstract class MixinLevelLoadingScreen {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void uo$skipWorldLoadingScreen(CallbackInfo ci) {
        // Cancelling at HEAD skips the whole original body, and no condition guards it.
        ci.cancel();
    }
}
