/*
 * Filters ServerLevel.addEntity. Once the enable flag, player, non-living, dead and ignored-id
 * checks have let an entity through, its chunk is compared with each player's chunk. The add is
 * refused with false when no player is within the radius.
 */
package sos.gvop.uo.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sos.gvop.uo.UO;
import sos.gvop.uo.UOConfig;

/**
 * Refuses to add a living non-player entity, unless its type is ignored, when it is farther
 * than the configured radius (chunk Chebyshev distance) from every player in this level.
 */
@Mixin(ServerLevel.class)
public class EntitySpawnMixin {
    @Inject(method = "addEntity(Lnet/minecraft/world/entity/Entity;)Z", at = @At("HEAD"), cancellable = true)
    private void uo$limitFarSpawn(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (!UO.getBoolean(UOConfig.ENABLE_SPAWN_LIMITER)) {
            return;
        }

        if (entity instanceof ServerPlayer || !(entity instanceof LivingEntity) || !entity.isAlive()) {
            return;
        }

        var type = UO.name(entity.getType());

        // Ignored entries are matched by list contains against the full registry id string, such
        // as minecraft:zombie.
        if (UOConfig.IGNORED_ENTITIES.get().contains(type)) {
            return;
        }

        int radius = UO.getInt(UOConfig.SPAWN_RADIUS_CHUNKS);
        var entityChunk = new ChunkPos(entity.blockPosition());
        var level = (ServerLevel) (Object) this;

        for (var player : level.players()) {
            var playerChunk = new ChunkPos(player.blockPosition());

            // Chebyshev chunk distance: player chunk (0, 0) and entity chunk (5, -3) give 5, which
            // is refused for a radius of 4.
            int distance = Math.max(
                    Math.abs(playerChunk.x - entityChunk.x),
                    Math.abs(playerChunk.z - entityChunk.z)
            );

            if (distance <= radius) {
                return;
            }
        }

        // With no players in the level the loop never runs, so every entity that reaches this
        // point is refused.
        cir.setReturnValue(false);
    }
}
