package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Stand-in for Minecraft's Player: abilities, jumping, flying speed and the entities it touches.
public class Player extends LivingEntity {
    public final List<Entity> touched = new ArrayList<>();
    private final Abilities abilities = new Abilities();

    public Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    @Override
    public void aiStep() {
    }

    /**
     * Sets a fixed 0.42 upward; the game also applies jump boost, the block's jump factor and a
     * sprint push.
     */
    public void jumpFromGround() {
        Vec3 motion = this.getDeltaMovement();
        this.setDeltaMovement(motion.x, 0.42, motion.z);
    }

    public void touch(Entity entity) {
        this.touched.add(entity);
    }

    public Abilities getAbilities() {
        return this.abilities;
    }

    public float getFlyingSpeed() {
        return 0.05F;
    }
}
