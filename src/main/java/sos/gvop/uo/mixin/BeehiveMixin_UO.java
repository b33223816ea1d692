/*
 * Gates three beehive paths on whether bees appear in the blocked mob config: server ticking,
 * releasing occupants and admitting a new occupant are each cancelled at their head while that
 * holds.
 */
package sos.gvop.uo.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sos.gvop.uo.UO;
import sos.gvop.uo.UOConfig;

/**
 * Stops hive ticking, bee release and bee entry while bees are in the blocked mob list.
 */
@Mixin(BeehiveBlockEntity.class)
public class BeehiveMixin_UO {
    @Unique
    private static final UO.ListCache<Boolean> BEE_BLOCKED = new UO.ListCache<>();

    @Unique
    private static boolean uo$disabled() {
        // An entry counts when its first space-separated token is minecraft:bee, so "minecraft:bee
        // 3" also matches; the list is parsed again only when the config returns a new list
        // instance.
        return BEE_BLOCKED.of(UOConfig.blockedMobs, ids -> UO.hasType(ids, "minecraft:bee"));
    }

    @Inject(method = "serverTick", at = @At("HEAD"), cancellable = true)
    private static void uo$noTick(Level level, BlockPos pos, BlockState state, BeehiveBlockEntity hive, CallbackInfo ci) {
        // All three hooks share this one cached check, so a config change affects them together.
        if (uo$disabled()) ci.cancel();
    }

    @Inject(method = "emptyAllLivingFromHive", at = @At("HEAD"), cancellable = true)
    private void uo$noRelease(Player player, BlockState state, BeehiveBlockEntity.BeeReleaseStatus status, CallbackInfo ci) {
        if (uo$disabled()) ci.cancel();
    }

    @Inject(method = "addOccupant", at = @At("HEAD"), cancellable = true)
    private void uo$noEnter(Entity entity, CallbackInfo ci) {
        if (uo$disabled()) ci.cancel();
    }
}
