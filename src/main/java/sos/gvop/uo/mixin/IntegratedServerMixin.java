/*
 * Stops the integrated server's full save while the game is paused, by returning false from
 * saveEverything before the method's own work runs.
 */
package sos.gvop.uo.mixin;

import net.minecraft.client.server.IntegratedServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(IntegratedServer.class)
public class IntegratedServerMixin {
    @Inject(method = "saveEverything", at = @At("HEAD"), cancellable = true)
    private void skipSavingOnEsc(boolean suppressLog, boolean flush, boolean forced, CallbackInfoReturnable<Boolean> ci) {
        // Only the save made as the game pauses; autosaves and requested saves run.
        if (((IntegratedServer) (Object) this).isPaused()) {
            // Setting the return value cancels the method, so none of its save work runs and the
            // caller gets false.
            ci.setReturnValue(false);
        }
    }
}
