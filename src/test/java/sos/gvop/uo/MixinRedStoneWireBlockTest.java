package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.level.block.RedStoneWireBlock;

import org.junit.jupiter.api.Test;

class MixinRedStoneWireBlockTest {
    @Test
    void signalIsStoredPerThread() throws Exception {
        var wire = new RedStoneWireBlock();
        wire.power = 7;
        assertEquals(7, wire.getSignalForDirection(null, null, null));
        wire.power = 3;
        assertEquals(7, wire.getSignalForDirection(null, null, null));
        assertEquals(1, wire.signalRuns);
        int[] other = new int[1];
        Thread t = new Thread(() -> other[0] = wire.getSignalForDirection(null, null, null));
        t.start();
        t.join(5000);
        assertEquals(3, other[0]);
        assertEquals(2, wire.signalRuns);
    }
}
