/*
 * Replaces the structure locate command with a search that runs through AsyncExecutor and reports
 * back to the command source when it finishes. The injected handler returns 0 at once. The task
 * then resolves the structure key in the registry and hands the nearest-structure search to the
 * server thread, waiting for its result. Finally it sends either a failure message or the found x
 * and z with the distance.
 */
package sos.gvop.uo.mixin;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.datafixers.util.Pair;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.commands.LocateCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sos.gvop.uo.util.AsyncExecutor;

@Mixin(LocateCommand.class)
public class LocateCommandMixin {
    @Inject(method = "locate", at = @At("HEAD"), cancellable = true)
    private static void asyncLocate(CommandContext<CommandSourceStack> ctx, ResourceKey<Structure> key, CallbackInfoReturnable<Integer> cir) {
        // The command reports 0 immediately and the vanilla locate is cancelled, so any outcome
        // reaches the player later only through the sendFailure or sendSuccess messages from the
        // task.
        cir.setReturnValue(0);

        AsyncExecutor.execute(ctx, () -> {
            CommandSourceStack src = ctx.getSource();
            ServerLevel level = src.getLevel();
            // Each coordinate of the source position is floored so that negative fractions round
            // down, for example x = -3.2 gives block -4 rather than -3.
            BlockPos pos = new BlockPos((int)Math.floor(src.getPosition().x), (int)Math.floor(src.getPosition().y), (int)Math.floor(src.getPosition().z));

            Optional<Holder.Reference<Structure>> holder = level.registryAccess().registryOrThrow(Registries.STRUCTURE).getHolder(key);
            // A key that is not in this level's structure registry ends the task with a failure
            // message and no search.
            if (holder.isEmpty()) {
                src.sendFailure(Component.literal("§cСтруктура не найдена"));
                return;
            }

            // The single holder is wrapped in a set because the generator's search takes one, so
            // it looks for just this structure.
            HolderSet<Structure> holderSet = HolderSet.direct(holder.get());

            // The search reads the level's chunks and caches, so it runs on the server thread; this one waits for it.
            Pair<BlockPos, Holder<Structure>> result = level.getServer().submit(() -> level.getChunkSource().getGenerator()
                    .findNearestMapStructure(level, holderSet, pos, 100, false)).join();

            // A null result means nothing was found within the radius of 100 passed to the search,
            // and it gets the same failure message.
            if (result == null) {
                src.sendFailure(Component.literal("§cСтруктура не найдена"));
                return;
            }

            BlockPos found = result.getFirst();
            // distSqr includes the vertical difference and is squared, so the printed figure is
            // its square root, while the message shows only x and z with ~ for y.
            double dist = pos.distSqr(found);
            src.sendSuccess(() -> Component.literal(String.format(
                "§aНайдена %s на [%d, ~, %d] (≈%.1f блоков)", key.location().getPath(),
                found.getX(), found.getZ(), Math.sqrt(dist)
            )), false);
        });
    }
}
