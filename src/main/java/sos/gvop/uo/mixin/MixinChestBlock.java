/*
 * Changes how a chest opened through use fills its loot table. On a server-side ChestBlockEntity
 * the unpack is handed to AsyncExecutor.runAsync, whose task queues it back onto the server thread
 * with execute, so loot is generated there later rather than inline. Client-side calls and other
 * container types unpack at once as before.
 */
package sos.gvop.uo.mixin;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import sos.gvop.uo.util.AsyncExecutor;

@Mixin(ChestBlock.class)
public class MixinChestBlock {
    @Redirect(method = "use", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/entity/RandomizableContainerBlockEntity;unpackLootTable(Lnet/minecraft/world/entity/player/Player;)V"))
    private void asyncUnpack(RandomizableContainerBlockEntity chest, Player player) {
        if (chest instanceof ChestBlockEntity && chest.getLevel() != null && !chest.getLevel().isClientSide()) {
            AtomicBoolean once = new AtomicBoolean(false);
            AsyncExecutor.runAsync(() ->
                ((ServerLevel) chest.getLevel()).getServer().execute(() -> {
                    // compareAndSet lets the unpack happen at most one time for this opening, even
                    // if the queued body were run again.
                    if (once.compareAndSet(false, true)) {
                        chest.unpackLootTable(player);
                    }
                })
            );
        } else {
            chest.unpackLootTable(player);
        }
    }
}
