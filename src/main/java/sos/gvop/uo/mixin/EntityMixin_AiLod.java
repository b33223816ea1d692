/*
 * Throttles mob AI by distance to the nearest player. Every twentieth tick a mob checks its Y and
 * X offsets against configured limits, and two far verdicts in a row set a per-mob frozen flag
 * that cancels serverAiStep. A near verdict or a missing player clears the flag. Type lists are
 * resolved only on a new config list instance, through static caches.
 */
package sos.gvop.uo.mixin;

import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sos.gvop.uo.UO;
import sos.gvop.uo.UOConfig;

/**
 * Freezes the AI of mobs whose Y or X distance to the nearest player exceeds the configured
 * limits. Excluded mobs are never frozen, and mobs in the Y or X ignore lists skip that axis.
 */
@Mixin(Mob.class)
public class EntityMixin_AiLod {
    @Unique
    private static final UO.ListCache<Set<EntityType<?>>> EXCLUDED = new UO.ListCache<>();

    @Unique
    private static final UO.ListCache<Set<EntityType<?>>> Y_IGNORED = new UO.ListCache<>();

    @Unique
    private static final UO.ListCache<Set<EntityType<?>>> X_IGNORED = new UO.ListCache<>();

    @Unique
    private int uo$timer;

    @Unique
    private boolean uo$frozen;

    @Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
    private void uo$aiLod(CallbackInfo ci) {
        // With the feature off, the method returns before the frozen flag is read, so a frozen mob
        // runs its AI again even though the flag stays set.
        if (!UO.getBoolean(UOConfig.enableMobBlockingAiLod)) {
            return;
        }

        final var self = (Mob) (Object) this;

        if (!(self.level() instanceof ServerLevel level)) {
            return;
        }

        // re-evaluate once a second
        if (self.tickCount % 20 == 0) {
            uo$decide(self, level);
        }

        // The decision above runs first, so a verdict made this tick applies at once; while
        // frozen, movement, path and target are cleared each tick.
        if (this.uo$frozen) {
            self.setDeltaMovement(Vec3.ZERO);
            self.getNavigation().stop();
            self.setTarget(null);

            ci.cancel();
        }
    }

    @Unique
    private void uo$decide(Mob mob, ServerLevel level) {
        final var type = mob.getType();
        // A negative distance removes the range limit, so any player in the level counts.
        var player = level.getNearestPlayer(mob, -1.0);

        if (player == null || EXCLUDED.of(UOConfig.mobBlockingExcludedMobs, UO::types).contains(type)) {
            uo$unfreeze();
            return;
        }

        boolean far = false;

        if (!Y_IGNORED.of(UOConfig.mobBlockingYIgnoredMobs, UO::types).contains(type)) {
            // Example: a player at Y 70, a mob at Y 20 and a limit of 32 give 50 > 32, so the mob
            // is far.
            if (Math.abs(player.getY() - mob.getY()) > UO.getInt(UOConfig.mobBlockingYDistance)) {
                far = true;
            }
        }

        if (!X_IGNORED.of(UOConfig.mobBlockingXIgnoredMobs, UO::types).contains(type)) {
            if (Math.abs(player.getX() - mob.getX()) > UO.getInt(UOConfig.mobBlockingXDistance)) {
                far = true;
            }
        }

        if (far) {
            // freeze after two far checks without a near one in between
            if (++this.uo$timer >= 2) {
                this.uo$frozen = true;
            }

            return;
        }

        // near
        uo$unfreeze();
    }

    @Unique
    private void uo$unfreeze() {
        this.uo$timer = 0;
        this.uo$frozen = false;
    }
}
