/*
 * Sets the texture.atlas.preallocate system property to true at the start of
 * registerBuiltInTextures, before the method's own work runs.
 */
package sos.gvop.uo.mixin;

import net.minecraft.client.renderer.texture.TextureManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TextureManager.class)
public class FTextureManagerMixin_FastLoad {
    @Inject(method = "registerBuiltInTextures", at = @At("HEAD"))
    private void preallocateTextureAtlas(CallbackInfo ci) {
        // System properties last for the whole process, and repeated calls write the same value.
        System.setProperty("texture.atlas.preallocate", "true");
    }
}
