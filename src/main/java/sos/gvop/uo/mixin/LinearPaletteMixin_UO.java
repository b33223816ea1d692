/*
 * Replaces LinearPalette's valueFor lookup with a direct read of its values array, which is
 * shadowed from the target class.
 */
package sos.gvop.uo.mixin;

import net.minecraft.world.level.chunk.LinearPalette;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LinearPalette.class)
public abstract class LinearPaletteMixin_UO {
    @Shadow
    @Final
    private Object[] values;

    // Reads the palette entry straight from the backing array.
    @Inject(method = "valueFor(I)Ljava/lang/Object;", at = @At("HEAD"), cancellable = true)
    private void uo$valueFor(int index, CallbackInfoReturnable<Object> cir) {
        // Setting the return value at the head cancels the original body on every call; an index
        // past the array fails with the array's own exception.
        cir.setReturnValue(this.values[index]);
    }
}
