/*
 * Exercises the mod's chunk map work: actions queued per chunk until it loads, chunk packets
 * queued per player and released in batches by tick, ready FULL chunks post-processed with the
 * results applied on the server thread, and the fixed simulation distance, chunk lookup and spawn
 * ticket. JUnit creates a new instance per test method, so each test gets its own server and
 * level. Queued work only runs when a test drains the server's tasks with runAllTasks.
 */
package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.Test;

import sos.gvop.uo.util.ChunkCacheUtil;
import sos.gvop.uo.util.ChunkTransactionBuffer;

class ChunkMapJobsTest {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = new ServerLevel(this.server, null);

    @Test
    void scheduledActionsRunOnceWhenTheirChunkLoads() {
        var runs = new ArrayList<String>();
        var chunk = new LevelChunk(this.level, new ChunkPos(7006, 1));
        ChunkTransactionBuffer.schedule(chunk, null, () -> runs.add("a"));
        ChunkTransactionBuffer.schedule(chunk, null, () -> runs.add("b"));
        ChunkTransactionBuffer.schedule(new LevelChunk(this.level, new ChunkPos(7006, 2)), null, () -> runs.add("other"));
        // Loading alone runs nothing yet; the actions go through the server's task queue.
        chunk.setLoaded(true);
        assertEquals(List.of(), runs);
        this.server.runAllTasks();
        // Loading again after they ran must not run them a second time, and the other chunk's
        // action stays unrun because that chunk never loads.
        chunk.setLoaded(true);
        this.server.runAllTasks();
        assertEquals(List.of("a", "b"), runs);
    }

    @Test
    void chunkPacketsAreQueuedAndSentTenATick() {
        var map = this.level.getChunkSource().chunkMap;
        var players = List.of(new ServerPlayer(this.server, this.level), new ServerPlayer(this.server, this.level));
        var packets = new ArrayList<Packet<?>>();
        for (int i = 0; i < 12; i++) {
            packets.add(new Packet<Object>() {});
            // Packets alternate between the two players: even i to player 0, odd i to player 1.
            map.updateChunkTracking(players.get(i % 2), packets.get(i));
        }
        // All 12 are counted as queued while nothing has been sent.
        assertEquals(12, map.trackingUpdates);
        assertTrue(players.get(0).connection.sent.isEmpty());
        map.tick(() -> true);
        // One tick sends ten; with packets alternating, five of them reach player 1.
        assertEquals(5, players.get(1).connection.sent.size());
        map.tick(() -> true);
        // The second tick sends the last two, and each player receives its packets in queue order,
        // packet i at position i / 2.
        for (int i = 0; i < 12; i++) assertSame(packets.get(i), players.get(i % 2).connection.sent.get(i / 2));
    }

    @Test
    void readyFullChunksArePostProcessedOnTheServerThreadUntilClose() throws Exception {
        var map = this.level.getChunkSource().chunkMap;
        var chunks = new ArrayList<LevelChunk>();
        for (int i = 0; i < 13; i++) {
            // 0 not done, 1 failed, 2 not FULL, 3 not the level's, 4..10 within the budget of 8, 11 and 12 over it
            var chunk = i == 3 ? new LevelChunk(this.level, new ChunkPos(7008, 3)) : this.level.getChunk(7008, i);
            var holder = new ChunkHolder();
            map.updatingChunkMap.put(i, holder);
            chunks.add(chunk);
            if (i == 2) chunk.status = ChunkStatus.EMPTY;
            // Chunk 0's future is left incomplete; chunk 1 completes with the failure side of the
            // Either.
            if (i > 0) holder.getFullChunkFuture().complete(i == 1 ? Either.right("failed") : Either.left(chunk));
        }
        map.tick(() -> true);
        // Waiting alone changes nothing: post-processing happens only once the server runs its
        // tasks.
        Thread.sleep(300);
        assertTrue(chunks.stream().allMatch(c -> c.postProcessings == 0));
        // Drains the server's tasks every 5 ms until chunks 4 to 10 are all marked unsaved,
        // stopping after 5 seconds so that a lost task fails the asserts instead of hanging.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && !chunks.subList(4, 11).stream().allMatch(c -> c.unsaved); Thread.sleep(5)) {
            this.server.runAllTasks();
        }
        for (int i = 0; i < 13; i++) {
            // Exactly chunks 4 to 10 are processed, once each; the others, including 11 and 12
            // over the per-tick budget, are untouched.
            assertEquals(i >= 4 && i <= 10, chunks.get(i).unsaved, "chunk " + i);
            assertEquals(i >= 4 && i <= 10 ? 1 : 0, chunks.get(i).postProcessings, "chunk " + i);
        }
        map.close();
        // Once closed, the map refuses new work, so a further tick throws.
        assertThrows(RejectedExecutionException.class, () -> map.tick(() -> true));
    }

    @Test
    void closingOneMapLeavesAnotherMapsPoolRunning() throws Exception {
        var first = this.level.getChunkSource().chunkMap;
        first.tick(() -> true);
        // The first map is closed before the second level's map is used.
        first.close();
        var other = new ServerLevel(this.server, null);
        var map = other.getChunkSource().chunkMap;
        var chunk = other.getChunk(7010, 0);
        var holder = new ChunkHolder();
        holder.getFullChunkFuture().complete(Either.left(chunk));
        map.updatingChunkMap.put(0, holder);
        var player = new ServerPlayer(this.server, other);
        Packet<?> packet = new Packet<Object>() {};
        map.updateChunkTracking(player, packet);
        // The second map must still post-process its chunk and send the queued packet.
        map.tick(() -> true);
        for (long end = System.currentTimeMillis() + 5000; !chunk.unsaved && System.currentTimeMillis() < end; Thread.sleep(5)) {
            this.server.runAllTasks();
        }
        assertEquals(1, chunk.postProcessings);
        assertTrue(chunk.unsaved);
        assertEquals(List.of(packet), player.connection.sent);
    }

    @Test
    void simulationDistanceStaysOne() {
        assertEquals(1, this.level.getChunkSource().simulationDistance);
        this.level.getChunkSource().simulationDistance = 10;
        this.level.setSimulationDistance(5);
        // setSimulationDistance puts 1 back, whatever value the field held or the call asked for.
        assertEquals(1, this.level.getChunkSource().simulationDistance);
    }

    @Test
    void cachedChunkIsOnlyThisLevelsLoadedOne() {
        var chunk = ChunkCacheUtil.getChunkNow(this.level, 7011, 0);
        assertSame(chunk, ChunkCacheUtil.getChunkNow(this.level, 7011, 0));
        // After the level's chunk table is cleared, the next lookup returns a different chunk
        // object, so lookups go through that table.
        this.level.getChunkSource().chunks.clear();
        assertNotSame(chunk, ChunkCacheUtil.getChunkNow(this.level, 7011, 0));
        var other = new ServerLevel(this.server, null);
        // A chunk looked up in another level belongs to that level.
        assertSame(other, ((LevelChunk) ChunkCacheUtil.getChunkNow(other, 7011, 0)).getLevel());
    }

    @Test
    void spawnPosKeepsNoSpawnChunkTicket() {
        this.level.setDefaultSpawnPos(new BlockPos(0, 64, 0), 0F);
        // Setting the spawn position leaves a ticket radius of 0.
        assertEquals(0, this.level.spawnTicketRadius);
    }
}
