/*
 * Skips a mob spawner's whole server tick unless a living player is near the spawner. The check
 * runs before any of the tick's own work, so a spawner with no one within 16 blocks does nothing
 * that tick.
 */
package sos.gvop.uo.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SpawnerBlockEntity.class)
public class MixinSpawnerBlockEntity {
    @Inject(method = "serverTick", at = @At("HEAD"), cancellable = true)
    private static void skipIfNoPlayers(Level level, 
                                         BlockPos pos, 
                                         BlockState state, 
                                         SpawnerBlockEntity spawner, 
                                         CallbackInfo ci) {
        // Adds 0.5 to each coordinate to measure from the block's centre, so a spawner at (10, 64,
        // -3) is tested at (10.5, 64.5, -2.5) with radius 16.
        if (!level.hasNearbyAlivePlayer(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, 16.0D))
            ci.cancel();
    }
}
