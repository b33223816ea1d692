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
        cir.setReturnValue(0);

        AsyncExecutor.execute(ctx, () -> {
            CommandSourceStack src = ctx.getSource();
            ServerLevel level = src.m_81372_();
            BlockPos pos = new BlockPos((int)src.m_81371_().f_82479_, (int)src.m_81371_().f_82480_, (int)src.m_81371_().f_82481_);

            Optional<Holder.Reference<Structure>> holder = level.m_9598_().m_175515_(Registries.f_256944_).m_203636_(key);
            if (holder.isEmpty()) {
                src.m_81352_(Component.m_237113_("§cСтруктура не найдена"));
                return;
            }

            HolderSet<Structure> holderSet = HolderSet.m_205809_(holder.get());

            Pair<BlockPos, Holder<Structure>> result = level.m_7726_().m_8481_()
                    .m_223037_(level, holderSet, pos, 100, false);

            if (result == null) {
                src.m_81352_(Component.m_237113_("§cСтруктура не найдена"));
                return;
            }

            BlockPos found = result.getFirst();
            double dist = pos.m_123331_(found);
            src.m_288197_(() -> Component.m_237113_(String.format(
                "§aНайдена %s на [%d, ~, %d] (≈%.1f блоков)", key.m_135782_().m_135815_(),
                found.m_123341_(), found.m_123343_(), Math.sqrt(dist)
            )), false);
        });
    }
}
