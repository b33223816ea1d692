/*
 * Cancels render of LoadingOverlay at its head on every call. Before cancelling, it calls setOverlay
 * with null on the shadowed minecraft, so the original drawing never runs.
 */
package sos.gvop.uo.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.LoadingOverlay;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LoadingOverlay.class)
public abstract class MixinLoadingOverlay {

    @Shadow @Final private Minecraft minecraft;

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void uo$skipOverlay(CallbackInfo ci) {
        // This call comes before the cancel and runs on every render invocation, always with a
        // null argument.
        minecraft.setOverlay(null);
        ci.cancel();
    }
}
