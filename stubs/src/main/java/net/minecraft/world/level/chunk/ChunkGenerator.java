package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

// Stand-in for Minecraft's ChunkGenerator: finds the nearest of the structures placed in it.
public class ChunkGenerator {
    private final Map<BlockPos, Holder<Structure>> placed = new LinkedHashMap<>();

    public void place(Holder<Structure> structure, BlockPos pos) {
        this.placed.put(pos, structure);
    }

    /**
     * Searches only positions given to place and ignores level and skipKnownStructures; the game
     * searches its structure placements.
     */
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures,
            BlockPos pos, int searchRadius, boolean skipKnownStructures) {
        Pair<BlockPos, Holder<Structure>> nearest = null;
        for (var entry : this.placed.entrySet()) {
            BlockPos at = entry.getKey();
            if (!structures.contains(entry.getValue())
                    || Math.max(Math.abs((at.getX() >> 4) - (pos.getX() >> 4)), Math.abs((at.getZ() >> 4) - (pos.getZ() >> 4))) > searchRadius) {
                continue;
            }
            if (nearest == null || pos.distSqr(at) < pos.distSqr(nearest.getFirst())) {
                nearest = Pair.of(at, entry.getValue());
            }
        }
        return nearest;
    }
}
