/*
 * Checks that using a chest whose level is a ServerLevel leaves its loot table packed and unpacks
 * it exactly once as a server task. A chest on a non-server level, and a container that is not a
 * ChestBlockEntity, unpack inside use itself.
 */
package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.Test;

class MixinChestBlockTest {
    @Test
    void serverChestUnpacksOnceOnTheServerThread() throws Exception {
        var server = new MinecraftServer();
        Thread[] ran = new Thread[1];
        var chest = new ChestBlockEntity(new BlockPos(0, 0, 0)) {
            public void unpackLootTable(Player player) {
                // Records the thread that unpacks, so it can be compared with the one running the
                // tasks.
                ran[0] = Thread.currentThread();
                super.unpackLootTable(player);
            }
        };
        chest.setLevel(new ServerLevel(server, null));
        new ChestBlock().use(chest, null);
        // Nothing unpacks during use; the work is only queued.
        assertEquals(0, chest.unpacks);
        for (int i = 0; i < 500 && chest.unpacks == 0; i++, Thread.sleep(10)) server.runAllTasks();
        // One more round of tasks after the first unpack must not unpack a second time.
        server.runAllTasks();
        assertEquals(1, chest.unpacks);
        // The unpack ran on the thread that called runAllTasks, which here is the test's own.
        assertSame(Thread.currentThread(), ran[0]);
    }

    @Test
    void clientChestAndOtherContainersUnpackAtOnce() {
        var chest = new ChestBlockEntity(new BlockPos(0, 0, 0));
        // A Level built with true, which the test's name treats as the client side; its players
        // and chunks answer null.
        chest.setLevel(new Level(true) {
            public List<Player> players() { return null; }
            public LevelChunk getChunk(int x, int z) { return null; }
        });
        var other = new RandomizableContainerBlockEntity(new BlockPos(0, 0, 0));
        other.setLevel(new ServerLevel(new MinecraftServer(), null));
        new ChestBlock().use(chest, null);
        new ChestBlock().use(other, null);
        assertEquals(1, chest.unpacks);
        assertEquals(1, other.unpacks);
    }
}
