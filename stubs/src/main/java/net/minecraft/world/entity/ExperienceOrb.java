package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

// Stand-in for Minecraft's ExperienceOrb.
public class ExperienceOrb extends Entity {
    /**
     * Takes only a level, unlike the game's constructors.
     */
    public ExperienceOrb(Level level) {
        super(EntityType.EXPERIENCE_ORB, level);
    }
}
