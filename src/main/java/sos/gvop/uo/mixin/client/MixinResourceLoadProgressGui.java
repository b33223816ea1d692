/*
 * Cancels render of class_435 at its head, unconditionally and on every call, so its own drawing
 * code never runs; nothing else in class_435 is changed here.
 */
package sos.gvop.uo.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_435;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_435.class)
public abstract class MixinResourceLoadProgressGui {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void killResourceProgress(CallbackInfo ci) {
        ci.cancel();
    }
}
