/*
 * Checks that getSignalForDirection reads the wire's current power on every call: changing power
 * from 7 to 3 changes the answer, and signalRuns shows both evaluations ran.
 */
package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.level.block.RedStoneWireBlock;

import org.junit.jupiter.api.Test;

class MixinRedStoneWireBlockTest {
    @Test
    void eachEvaluationComputesTheWiresSignal() {
        var wire = new RedStoneWireBlock();
        wire.power = 7;
        assertEquals(7, wire.getSignalForDirection(null, null, null));
        wire.power = 3;
        assertEquals(3, wire.getSignalForDirection(null, null, null));
        assertEquals(2, wire.signalRuns);
    }
}
