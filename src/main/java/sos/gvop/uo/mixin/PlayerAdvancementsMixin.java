/*
 * When disableAdvancements is on, the load and save methods of player advancements are cancelled
 * at their start, so advancement progress is neither loaded nor saved. The flag is read on every
 * call, so a change takes effect at the next load or save.
 */
package sos.gvop.uo.mixin;

import net.minecraft.server.PlayerAdvancements;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sos.gvop.uo.UO;
import sos.gvop.uo.UOConfig;

@Mixin(PlayerAdvancements.class)
public class PlayerAdvancementsMixin {
    @Inject(method = "load", at = @At("HEAD"), cancellable = true)
    private void uo$skipLoad(CallbackInfo ci) {
        if (UO.getBoolean(UOConfig.disableAdvancements)) ci.cancel();
    }

    @Inject(method = "save", at = @At("HEAD"), cancellable = true)
    private void uo$skipSave(CallbackInfo ci) {
        if (UO.getBoolean(UOConfig.disableAdvancements)) ci.cancel();
    }
}
