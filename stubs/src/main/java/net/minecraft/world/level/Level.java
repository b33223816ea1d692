package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

// Stand-in for Minecraft's Level: its side, registries, entities and players.
public abstract class Level {
    protected final List<Entity> entities = new ArrayList<>();
    private final boolean isClientSide;
    private final RegistryAccess registryAccess = new RegistryAccess();

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return this.isClientSide;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public RegistryAccess registryAccess() {
        return this.registryAccess;
    }

    public abstract List<? extends Player> players();

    public abstract LevelChunk getChunk(int x, int z);

    /**
     * Scans a flat list and keeps spectators; the game's version with no predicate leaves
     * spectators out.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        var out = new ArrayList<T>();
        for (var entity : this.entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box)) out.add(type.cast(entity));
        }
        return out;
    }

    public Player getNearestPlayer(Entity entity, double distance) {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (var player : this.players()) {
            double dx = player.getX() - entity.getX(), dy = player.getY() - entity.getY(), dz = player.getZ() - entity.getZ();
            double d = dx * dx + dy * dy + dz * dz;
            if ((distance < 0.0 || d < distance * distance) && d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    public boolean hasNearbyAlivePlayer(double x, double y, double z, double distance) {
        for (var player : this.players()) {
            double dx = player.getX() - x, dy = player.getY() - y, dz = player.getZ() - z;
            if (player.isAlive() && dx * dx + dy * dy + dz * dz < distance * distance) return true;
        }
        return false;
    }
}
