// The start: does the host's part, as FML and the game would, and no more. It constructs the mod,
// prints the config it registered, then makes a few game calls that run through the mod's mixins.
// Run under the loader agent with the command in README.md.
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

import sos.gvop.uo.UOConfig;
import sos.gvop.uo.UniversalOptimization;

public class Example {
    public static void main(String[] args) {
        var container = new ModContainer(UniversalOptimization.MOD_ID);
        new UniversalOptimization(BusBuilder.builder().build(), container);
        for (ModConfig config : container.getConfigs()) {
            System.out.println("Registered " + config.getType() + " config " + config.getFileName());
        }
        System.out.println("  enableMobBlocking=" + UOConfig.enableMobBlocking.get() + " allMobsLimit=" + UOConfig.allMobsLimit.get()
                + " enableSpawnLimiter=" + UOConfig.ENABLE_SPAWN_LIMITER.get() + " airhopDelayMs=" + UOConfig.AIRHOP_DELAY_MS.get());

        var level = new ServerLevel(new MinecraftServer(), new ChunkGenerator());
        var goals = new GoalSelector();
        goals.addGoal(1, new LookAtPlayerGoal(new Mob(EntityType.ZOMBIE, level), Player.class, 8.0F));
        System.out.println("Goals kept after adding a LookAtPlayerGoal: " + goals.getAvailableGoals().size());

        UOConfig.enableMobBlocking.set(true);
        UOConfig.blockedMobs.set(List.of("minecraft:zombie 1"));
        System.out.println("With blockedMobs [minecraft:zombie 1]: first zombie added=" + level.addFreshEntity(new Mob(EntityType.ZOMBIE, level))
                + ", second zombie added=" + level.addFreshEntity(new Mob(EntityType.ZOMBIE, level)));

        System.out.println("Mth.sin(1.0)=" + Mth.sin(1.0F) + " (Math.sin gives " + Math.sin(1.0) + ")");
    }
}
