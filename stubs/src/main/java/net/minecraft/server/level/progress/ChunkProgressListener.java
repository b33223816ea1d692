package net.minecraft.server.level.progress;

// Stand-in for Minecraft's ChunkProgressListener: the spawn preparation's progress listener, with no members called.
public interface ChunkProgressListener {
}
