/*
 * Cancels render of LoadingOverlay at its head, so its drawing never runs, but for the one frame after
 * the reload is done: that frame runs the original body, which checks the reload and calls its finish
 * callback. On the frames after it, setOverlay is called with null on the shadowed minecraft.
 */
package sos.gvop.uo.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.server.packs.resources.ReloadInstance;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LoadingOverlay.class)
public abstract class MixinLoadingOverlay {

    @Shadow @Final private Minecraft minecraft;
    @Shadow @Final private ReloadInstance reload;
    @Shadow private long fadeOutStart;

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void uo$skipOverlay(CallbackInfo ci) {
        if (this.reload.isDone() && this.fadeOutStart == -1L) return;
        // The reload has been finished by the original body: the overlay goes.
        if (this.fadeOutStart != -1L) minecraft.setOverlay(null);
        ci.cancel();
    }
}
