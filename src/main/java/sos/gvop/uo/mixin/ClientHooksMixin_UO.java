/*
 * Memoizes NeoForge's client isBlockInSolidLayer per block state: a head hook answers from a
 * concurrent map on a hit, and a return hook stores the computed answer on a miss.
 */
package sos.gvop.uo.mixin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ClientHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Memoizes {@code isBlockInSolidLayer} per block state.
 */
@Mixin(ClientHooks.class)
public class ClientHooksMixin_UO {
    @Unique
    private static final Map<BlockState, Boolean> uo$solidLayerCache = new ConcurrentHashMap<>();

    @Inject(method = "isBlockInSolidLayer", at = @At("HEAD"), cancellable = true, remap = false)
    private static void uo$useCachedSolidLayer(BlockState state, CallbackInfoReturnable<Boolean> cir) {
        Boolean cached = uo$solidLayerCache.get(state);

        // A null lookup means a miss, so the original method runs and reaches the RETURN hook.
        if (cached != null) {
            cir.setReturnValue(cached);
        }
    }

    @Inject(method = "isBlockInSolidLayer", at = @At("RETURN"), remap = false)
    private static void uo$storeSolidLayer(BlockState state, CallbackInfoReturnable<Boolean> cir) {
        // getReturnValueZ reads the boolean result, and the first answer stored for a state is
        // reused for every later call.
        uo$solidLayerCache.put(state, cir.getReturnValueZ());
    }
}
