package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

// Stand-in for Minecraft's ServerLevel: its server, chunk source, players and entities.
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final List<ServerPlayer> players = new ArrayList<>();
    private int lastSpawnChunkRadius = 11;
    public int spawnTicketRadius = -1;

    public ServerLevel(MinecraftServer server, ChunkGenerator generator) {
        super(false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this, generator);
    }

    public ServerChunkCache getChunkSource() {
        return this.chunkSource;
    }

    @Override
    public MinecraftServer getServer() {
        return this.server;
    }

    @Override
    public List<ServerPlayer> players() {
        return this.players;
    }

    @Override
    public LevelChunk getChunk(int x, int z) {
        return this.chunkSource.getChunk(x, z, true);
    }

    public boolean addFreshEntity(Entity entity) {
        return this.addEntity(entity);
    }

    /**
     * Always accepts, even repeats; Minecraft refuses an entity whose UUID is already present.
     */
    public boolean addEntity(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            this.players.add(player);
        }
        this.entities.add(entity);
        return true;
    }

    public void setSimulationDistance(int distance) {
        this.chunkSource.setSimulationDistance(distance);
    }

    /**
     * Ignores pos and angle, which Minecraft stores as the world spawn.
     */
    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        this.spawnTicketRadius = this.lastSpawnChunkRadius;
        this.lastSpawnChunkRadius = 11;
    }
}
