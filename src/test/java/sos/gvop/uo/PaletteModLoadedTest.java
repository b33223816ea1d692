/*
 * Checks that with ferritecore present the palette mixins stay unapplied, while the goal-selector
 * mixin and the rest of the config still apply.
 */
package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.chunk.LinearPalette;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.neoforged.fml.loading.agent.LoaderAgent;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;

/** Runs in a JVM of its own whose class path declares ferritecore (see mod/pom.xml). */
class PaletteModLoadedTest {
    @Test
    void paletteMixinsStayOutWhenFerriteCoreIsLoaded() throws Exception {
        var container = new PalettedContainer<String>();
        container.acquire();
        // acquire still locks the container's threading detector, which UOMixinPluginTest finds
        // null when the mixins apply.
        assertEquals(1, UOMixinPluginTest.detector(container).locks);
        // An index past the single entry gives null here, whereas the applied mixin makes the same
        // call throw.
        assertNull(new LinearPalette<>(new String[] {"a"}).valueFor(1));

        var selector = new GoalSelector();
        selector.addGoal(1, new LookAtPlayerGoal(new Mob(EntityType.ZOMBIE, null), Player.class, 8.0F));
        // The LookAtPlayerGoal is still left out, as in StartTest.
        assertEquals(0, selector.getAvailableGoals().size());
        MixinEnvironment.getCurrentEnvironment().audit();
        assertEquals(List.of(), LoaderAgent.ERRORS);
    }
}
