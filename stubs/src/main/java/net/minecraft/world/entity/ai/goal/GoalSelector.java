package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashSet;
import java.util.Set;

// Stand-in for Minecraft's GoalSelector: keeps the goals added.
public class GoalSelector {
    private final Set<Goal> availableGoals = new LinkedHashSet<>();

    /**
     * The priority is ignored here; the game keeps it with the goal.
     */
    public void addGoal(int priority, Goal goal) {
        this.availableGoals.add(goal);
    }

    public Set<Goal> getAvailableGoals() {
        return this.availableGoals;
    }
}
