/*
 * Keeps look-at-player goals out of every goal selector by cancelling addGoal at its head.
 */
package sos.gvop.uo.mixin;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GoalSelector.class)
public class GoalSelectorMixin_UO {
    /**
     * Skips adding any {@link LookAtPlayerGoal}, so mobs never run that goal.
     */
    @Inject(method = "addGoal", at = @At("HEAD"), cancellable = true)
    private void uo$skipLookGoal(int priority, Goal goal, CallbackInfo ci) {
        // The instanceof test also catches subclasses of LookAtPlayerGoal, and other goals pass
        // through to the original addGoal unchanged.
        if (goal instanceof LookAtPlayerGoal) {
            ci.cancel();
        }
    }
}
