/*
 * Memoizes the Forge solid-layer check per block state through two hooks that share one concurrent
 * map: the head hook answers and cancels from the map, the return hook fills it after the original
 * runs.
 */
package sos.gvop.uo.mixin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ForgeHooksClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin ForgeHooksClient#isBlockInSolidLayer. The result is cached per
 * BlockState: the first call for a state stores the computed answer, later
 * calls return the cached value without running the original method.
 */
@Mixin(ForgeHooksClient.class)
public class ForgeHooksClientMixin_UO {

    /**
     * Entries are only ever added, so the map holds every state that reaches the method's return.
     */
    @Unique
    private static final Map<BlockState, Boolean> uo$solidLayerCache = new ConcurrentHashMap<>();

    @Inject(method = "isBlockInSolidLayer", at = @At("HEAD"), cancellable = true, remap = false)
    private static void uo$useCachedSolidLayer(BlockState state,
                                               CallbackInfoReturnable<Boolean> cir) {
        Boolean cached = uo$solidLayerCache.get(state);
        // setReturnValue cancels the call, so a hit also skips the return hook below.
        if (cached != null) cir.setReturnValue(cached);
    }

    @Inject(method = "isBlockInSolidLayer", at = @At("RETURN"), remap = false)
    private static void uo$storeSolidLayer(BlockState state,
                                            CallbackInfoReturnable<Boolean> cir) {
        // Runs only on a miss; getReturnValueZ reads the primitive result, which is boxed for the
        // map.
        uo$solidLayerCache.put(state, cir.getReturnValueZ());
    }
}
