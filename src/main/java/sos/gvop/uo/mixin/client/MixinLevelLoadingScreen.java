/*
 * Cancels render of LevelLoadingScreen at its head on every call, so none of that method's body runs.
 */
package sos.gvop.uo.mixin.client;

import net.minecraft.client.gui.screens.LevelLoadingScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelLoadingScreen.class)
public abstract class MixinLevelLoadingScreen {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void uo$skipWorldLoadingScreen(CallbackInfo ci) {
        // Cancelling at HEAD skips the whole original body, and no condition guards it.
        ci.cancel();
    }
}
