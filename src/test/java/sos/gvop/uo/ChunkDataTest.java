/*
 * Checks the caches the mod puts behind chunk and block-entity storage: a static byte store keyed
 * by position that BlockEntity.load must not prefer over the tag it is given, a FastChunkData copy
 * that ChunkSerializer reads first, biome and height answers shared by chunks at the same
 * position, and light layers deduplicated by content. These caches outlive a single test, so each
 * test uses its own coordinates, 7001 to 7005.
 */
package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.ChunkSerializer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.LevelLightEngine;

import org.junit.jupiter.api.Test;

class ChunkDataTest {
    @Test
    void blockEntityLoadsTheGivenTagNotOneKeptAtItsPosition() {
        var be = new BlockEntity(new BlockPos(7001, 64, 7001));
        be.customName = "Kept";
        // Saving may leave "Kept" in the position store; the loads below must ignore it.
        be.saveWithoutId(new CompoundTag());
        var newer = new CompoundTag();
        newer.putString("CustomName", "Newer");
        be.load(newer);
        assertEquals("Newer", be.customName);
        // A tag without CustomName gives "", not the saved "Kept".
        be.load(new CompoundTag());
        assertEquals("", be.customName);
    }

    @Test
    @SuppressWarnings("unchecked")
    void unreadableKeptTagIsDropped() throws Exception {
        var pos = new BlockPos(7002, 64, 7002);
        // CACHE is private and static, so it is reached by reflection and read with a null
        // receiver.
        var field = BlockEntity.class.getDeclaredField("CACHE");
        field.setAccessible(true);
        var cache = (Map<BlockPos, byte[]>) field.get(null);
        // One byte that can't be read as a tag; load must fall back to the given tag and remove
        // the entry.
        cache.put(pos, new byte[] {99});
        var tag = new CompoundTag();
        tag.putString("CustomName", "Given");
        var be = new BlockEntity(pos);
        be.load(tag);
        assertEquals("Given", be.customName);
        assertFalse(cache.containsKey(pos));
    }

    @Test
    void chunkIsReadFromItsFastChunkData() {
        var tag = ChunkSerializer.write(null, new LevelChunk(null, new ChunkPos(3, 4)));
        assertTrue(tag.contains("FastChunkData"));
        // Changed after writing: the position read still comes from FastChunkData, (3, 4).
        tag.putInt("xPos", 9);
        assertEquals(new ChunkPos(3, 4), ChunkSerializer.read(null, null, null, tag).getPos());
        tag = new CompoundTag();
        tag.putInt("xPos", 9);
        // With no FastChunkData the plain fields are read, and the missing zPos reads as 0.
        assertEquals(new ChunkPos(9, 0), ChunkSerializer.read(null, null, null, tag).getPos());
    }

    @Test
    void chunkCopyPastTheNetworkTagLimitIsRead() {
        var big = new CompoundTag();
        big.putInt("xPos", 5);
        // 3 << 20 = 3,145,728 bytes, stored as raw bytes under FastChunkData; the read must still
        // succeed at this size.
        big.putByteArray("Sections", new byte[3 << 20]);
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeNbt(big);
        var tag = new CompoundTag();
        tag.putByteArray("FastChunkData", buf.array());
        assertEquals(new ChunkPos(5, 0), ChunkSerializer.read(null, null, null, tag).getPos());
    }

    @Test
    void noiseBiomeIsAnsweredFromTheCache() {
        var biome = new Biome();
        var chunk = new LevelChunk(null, new ChunkPos(7003, 7003));
        chunk.fillBiomesFromNoise(new Holder.Reference<>(null, biome));
        assertEquals(Holder.direct(biome), chunk.getNoiseBiome(1, 2, 3));
        var unfilled = new LevelChunk(null, new ChunkPos(7003, 7003));
        // A second chunk at the same position, never filled, gets the first chunk's biome from the
        // shared cache.
        assertEquals(Holder.direct(biome), unfilled.getNoiseBiome(1, 2, 3));
        // Outside the cached heights the cache has no answer, giving null.
        assertNull(unfilled.getNoiseBiome(1, 18, 3));
        assertNull(unfilled.getNoiseBiome(1, -14, 3));
        // A chunk that belongs to a level gets no answer from this cache.
        assertNull(new LevelChunk(new ServerLevel(null, null), new ChunkPos(7003, 7003)).getNoiseBiome(1, 2, 3));
    }

    @Test
    void heightIsAnsweredFromTheCacheUntilABlockIsSet() {
        var chunk = new LevelChunk(null, new ChunkPos(7004, 3));
        chunk.fillFromNoise(c -> 40.0 + c.blockX());
        var unfilled = new LevelChunk(null, new ChunkPos(7004, 3));
        // Filled with 40 + blockX, the column at local (5, 9) reads 40 + 5 = 45 from the cache,
        // and only for WORLD_SURFACE.
        assertEquals(45, unfilled.getHeight(Heightmap.Types.WORLD_SURFACE, 5, 9));
        assertEquals(0, unfilled.getHeight(Heightmap.Types.MOTION_BLOCKING, 5, 9));
        assertEquals(0, new LevelChunk(new ServerLevel(null, null), new ChunkPos(7004, 3)).getHeight(Heightmap.Types.WORLD_SURFACE, 5, 9));
        // World x 7004 * 16 + 5 = 112069 and z 3 * 16 + 9 = 57 is that same column; setting a
        // block there drops the cached height, so the unfilled chunk now reads 0.
        chunk.setBlockState(new BlockPos(7004 * 16 + 5, 90, 3 * 16 + 9), null, false);
        assertEquals(0, unfilled.getHeight(Heightmap.Types.WORLD_SURFACE, 5, 9));
    }

    @Test
    void lightLayersGoThroughTheCacheWhichDropsItsOldest() {
        var engine = new LevelLightEngine();
        // A missing or an empty array both give a fresh all-zero layer of 2048 bytes.
        assertArrayEquals(new byte[2048], engine.queueSectionData(null).getData());
        assertArrayEquals(new byte[2048], engine.queueSectionData(new byte[0]).getData());
        byte[] first = layer(7005);
        // The first time a content is seen, the array passed in is the one kept.
        assertSame(first, engine.retainData(first).getData());
        byte[] equal = first.clone();
        // An equal copy is answered with the kept array, not with the copy.
        byte[] cached = engine.getLightSection(equal).getData();
        assertNotSame(equal, cached);
        assertArrayEquals(equal, cached);
        // Layers 0 to 2048 are 2049 new contents, none equal to first, which pushes first out as
        // the oldest.
        for (int i = 0; i <= 2048; i++) engine.retainData(layer(i));
        // layer(1024) was kept during the loop, so a fresh equal array gets the kept one back.
        assertNotSame(layer(1024), engine.retainData(layer(1024)).getData());
        equal = first.clone();
        // The content of first is gone, so this copy is stored and returned itself.
        assertSame(equal, engine.retainData(equal).getData());
    }

    /**
     * Layers differ only by i: byte 0 holds i >> 8 and byte 2032 the low byte, so 7005 gives 27
     * and 93, and each i up to 65535 gives distinct content.
     */
    private static byte[] layer(int i) {
        byte[] a = new byte[2048];
        a[0] = (byte) (i >> 8);
        a[2032] = (byte) i;
        return a;
    }
}
