/*
 * Refuses to add living entities to a server level once a configured per-type limit or overall
 * limit is reached. On each addFreshEntity call, the hook reads the enable flag, the overall limit
 * and the cached per-type map parsed from the blocked-mobs list. It then counts the living
 * entities near the newcomer and cancels the add with a false result when a limit is met.
 * Non-living entities, unlisted types with no overall limit, and a disabled flag all pass through
 * untouched.
 */
package sos.gvop.uo.mixin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sos.gvop.uo.UO;
import sos.gvop.uo.UOConfig;
import sos.gvop.uo.UniversalOptimization;

@Mixin(ServerLevel.class)
public class MixinMobSpawning {
    @Unique private static final double COUNT_RADIUS = 128;

    /**
     * Holds the parsed limit map, so uo$parse need not run on every spawn; LIMITS.of is handed the
     * config list and the parser.
     */
    @Unique private static final UO.ListCache<Map<String, Integer>> LIMITS = new UO.ListCache<>();

    @Unique
    private static Map<String, Integer> uo$parse(List<? extends String> source) {
        Map<String, Integer> limits = new HashMap<>();
        for (String entry : source) {
            String[] parts = entry.trim().split("\\s+");
            if (parts.length == 0 || parts[0].isEmpty()) continue;
            if (parts.length > 1) {
                try {
                    limits.put(parts[0], Integer.parseInt(parts[1]));
                } catch (NumberFormatException e) {
                    UniversalOptimization.LOGGER.warn("[UO] bad mob limit entry: {}", entry);
                }
            } else {
                limits.put(parts[0], 0);
            }
        }
        return limits;
    }

    @Inject(method = "addFreshEntity", at = @At("HEAD"), cancellable = true)
    private void uo$limitSpawn(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (!UO.getBoolean(UOConfig.enableMobBlocking)) return;
        if (!(entity instanceof LivingEntity living)) return;

        int allLimit = UO.getInt(UOConfig.allMobsLimit);
        // A negative overall limit turns the total check off.
        boolean checkTotal = allLimit >= 0;
        Map<String, Integer> limits = LIMITS.of(UOConfig.blockedMobs, MixinMobSpawning::uo$parse);
        Integer found = limits.get(UO.name(living.getType()));
        // -1 means the type is unlisted, 0 means it is always refused, and a positive value caps
        // the same-type count nearby.
        int typeLimit = found == null ? -1 : found;
        if (!checkTotal && typeLimit < 0) return;

        if (typeLimit == 0) {
            cir.setReturnValue(false);
            return;
        }

        Level level = living.level();
        int total = 0;
        int sameType = 0;
        // Counts every living entity in the newcomer's bounding box grown by COUNT_RADIUS on each
        // side; same-type counting happens only when there is a positive type cap.
        for (LivingEntity other : level.getEntitiesOfClass(LivingEntity.class, living.getBoundingBox().inflate(COUNT_RADIUS))) {
            total++;
            if (typeLimit > 0 && other.getType() == living.getType()) sameType++;
        }

        // && binds tighter than ||. For example, with allLimit 50 and 50 living entities nearby,
        // the spawn is refused; with typeLimit 3 and sameType 3, it is refused as well.
        if (checkTotal && total >= allLimit || typeLimit > 0 && sameType >= typeLimit) {
            cir.setReturnValue(false);
        }
    }
}
