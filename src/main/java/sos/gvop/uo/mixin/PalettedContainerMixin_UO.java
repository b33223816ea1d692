/*
 * Removes the thread-access check from every paletted container. The constructor hook nulls the
 * detector field, and the acquire and release hooks cancel those methods before their bodies run.
 * No config flag is read, so this always applies.
 */
package sos.gvop.uo.mixin;

import net.minecraft.util.ThreadingDetector;
import net.minecraft.world.level.chunk.PalettedContainer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PalettedContainer.class)
public abstract class PalettedContainerMixin_UO {

    @Shadow @Final @Mutable
    private ThreadingDetector threadingDetector;

    /**
     * Remove the ThreadingDetector entirely.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void uo$dropThreadingDetector(CallbackInfo ci) {
        // @Mutable allows this final field to be reassigned after the constructor has set it.
        this.threadingDetector = null;
    }

    /**
     * The detector is nulled in the constructor, so acquire() and
     * release() are skipped altogether.
     */
    @Inject(method = "acquire", at = @At("HEAD"), cancellable = true)
    private void uo$noAcquire(CallbackInfo ci) {
        // Cancelled at HEAD, so acquire's body never runs for any container.
        ci.cancel();
    }

    @Inject(method = "release", at = @At("HEAD"), cancellable = true)
    private void uo$noRelease(CallbackInfo ci) {
        ci.cancel();
    }

}
