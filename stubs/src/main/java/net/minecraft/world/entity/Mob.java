package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

// Stand-in for Minecraft's Mob: its AI step counts its runs; navigation and target.
public class Mob extends LivingEntity {
    public int aiSteps;
    private final PathNavigation navigation = new PathNavigation();
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /**
     * Only counts runs; the game's version also ticks sensing, goals and navigation.
     */
    @Override
    protected void serverAiStep() {
        this.aiSteps++;
    }

    public PathNavigation getNavigation() {
        return this.navigation;
    }

    public LivingEntity getTarget() {
        return this.target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }
}
