/*
 * Wraps RedStoneWireBlock.getSignalForDirection with a per-thread slot that is read when the
 * method is entered and reset when it returns. When entered, a stored value other than -1 is
 * returned in place of the vanilla computation. At every return the slot goes back to its initial
 * -1.
 */
package sos.gvop.uo.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(RedStoneWireBlock.class)
public abstract class MixinRedStoneWireBlock {
    @Unique
    private final ThreadLocal<Integer> lastPowerCache = ThreadLocal.withInitial(() -> -1);

    @Inject(method = "getSignalForDirection", at = @At("HEAD"), cancellable = true)
    private void cacheSignal(Level level, BlockPos pos, BlockState state, CallbackInfoReturnable<Integer> cir) {
        int cached = this.lastPowerCache.get();
        // With the initial -1 this test fails and the vanilla computation runs unchanged.
        if (cached != -1)
            cir.setReturnValue(cached);
    }

    /**
     * Injected before each return of the method, so the slot is cleared whichever path produced
     * the result.
     */
    @Inject(method = "getSignalForDirection", at = @At("RETURN"))
    private void saveSignal(Level level, BlockPos pos, BlockState state, CallbackInfoReturnable<Integer> cir) {
        // A signal holds only for the call that computed it; the next wire, or this one after a
        // change, computes its own.
        this.lastPowerCache.remove();
    }
}
