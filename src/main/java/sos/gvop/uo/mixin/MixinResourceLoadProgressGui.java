/*
 * Cancels ProgressScreen rendering at its start, so that screen draws nothing on any frame.
 */
package sos.gvop.uo.mixin;

import net.minecraft.client.gui.screens.ProgressScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ProgressScreen.class)
public abstract class MixinResourceLoadProgressGui {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void killResourceProgress(CallbackInfo ci) {
        // Unconditional: no config flag is checked.
        ci.cancel();
    }
}
