/*
 * Skips loading and preparing sound definitions whenever the fast.startup system property is set,
 * by cancelling loadAndPrepareSounds before it runs.
 */
package sos.gvop.uo.mixin;

import net.minecraft.client.sounds.SoundManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SoundManager.class)
public class FSoundManagerMixin_FastInit {
    @Inject(method = "loadAndPrepareSounds", at = @At("HEAD"), cancellable = true)
    private void skipSoundLoading(CallbackInfo ci) {
        // Only presence is checked, so even an empty value turns the skip on.
        if (System.getProperty("fast.startup") != null) {
            ci.cancel();
        }
    }
}
