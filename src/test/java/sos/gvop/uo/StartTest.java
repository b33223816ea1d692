/*
 * Checks startup in three parts. The mixin config applies in full, and the mod constructor
 * registers its common config with the expected file name and spec. The goal selector drops
 * LookAtPlayerGoal while keeping other goals.
 */
package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.agent.LoaderAgent;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;

class StartTest {
    @Test
    void everyMixinOfTheConfigApplies() {
        // audit loads every class the mixins target; any failure lands in LoaderAgent.ERRORS,
        // which must stay empty.
        MixinEnvironment.getCurrentEnvironment().audit();
        assertEquals(List.of(), LoaderAgent.ERRORS);
    }

    @Test
    void modRegistersItsCommonConfig() {
        var container = new ModContainer(UniversalOptimization.MOD_ID);
        new UniversalOptimization(BusBuilder.builder().build(), container);

        // Only the first registered config is checked.
        ModConfig config = container.getConfigs().get(0);
        assertEquals(ModConfig.Type.COMMON, config.getType());
        assertEquals("universaloptimization-common.toml", config.getFileName());
        assertSame(UOConfig.SPEC, config.getSpec());
        // 250 is the default delay, and the setting can be changed and read back.
        assertEquals(250, UOConfig.AIRHOP_DELAY_MS.get());
        UOConfig.AIRHOP_DELAY_MS.set(100);
        assertEquals(100, UOConfig.AIRHOP_DELAY_MS.get());
        // Restoring 250 leaves the static value as the other tests in this JVM expect it.
        UOConfig.AIRHOP_DELAY_MS.set(250);
    }

    @Test
    void goalSelectorLeavesOutLookAtPlayerGoals() {
        var selector = new GoalSelector();
        var mob = new Mob(EntityType.ZOMBIE, null);
        Goal other = new Goal() {};
        selector.addGoal(1, new LookAtPlayerGoal(mob, Player.class, 8.0F));
        selector.addGoal(2, other);
        // Copied into a List so that equals compares order and contents with List.of.
        assertEquals(List.of(other), List.copyOf(selector.getAvailableGoals()));
    }
}
