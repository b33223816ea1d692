package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// Stand-in for Minecraft's BeehiveBlockEntity: ticks, releases and occupants are recorded.
public class BeehiveBlockEntity extends BlockEntity {
    public final List<Entity> occupants = new ArrayList<>();
    public int ticks;
    public int releases;

    public BeehiveBlockEntity(BlockPos pos) {
        super(pos);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BeehiveBlockEntity hive) {
        hive.ticks++;
    }

    /**
     * Only counts and clears the list; the game sends the occupants back out into the world.
     */
    public void emptyAllLivingFromHive(Player player, BlockState state, BeeReleaseStatus status) {
        this.releases++;
        this.occupants.clear();
    }

    public void addOccupant(Entity entity) {
        this.occupants.add(entity);
    }

    public enum BeeReleaseStatus {
        HONEY_DELIVERED, BEE_RELEASED, EMERGENCY
    }
}
