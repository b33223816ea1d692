package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// Stand-in for Minecraft's Entity: position, motion, synced data and saving, no game logic.
public class Entity {
    public static final EntityDataAccessor<Integer> DATA_AIR_SUPPLY_ID = new EntityDataAccessor<>(1);
    public int tickCount;
    public int airSupply = 300;
    public final SynchedEntityData entityData = new SynchedEntityData();
    private final EntityType<?> type;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed;
    private boolean onGround;
    private boolean sprinting;
    private float yRot;
    private int ticksFrozen;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /**
     * Only counts and syncs air, none of Minecraft's entity logic.
     */
    public void tick() {
        this.tickCount++;
        this.entityData.set(DATA_AIR_SUPPLY_ID, this.airSupply);
    }

    /**
     * Saves only UUID and Air, where Minecraft also writes position, motion, rotation and more.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putUUID("UUID", this.uuid);
        tag.putInt("Air", this.airSupply);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.contains("UUID")) this.uuid = tag.getUUID("UUID");
        if (tag.contains("Air")) this.airSupply = tag.getInt("Air");
    }

    public Level level() {
        return this.level;
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(this.x), (int) Math.floor(this.y), (int) Math.floor(this.z));
    }

    /**
     * A zero-size box at the position; Minecraft's box spans the entity's width and height.
     */
    public AABB getBoundingBox() {
        return new AABB(this.x, this.y, this.z, this.x, this.y, this.z);
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public boolean isAlive() {
        return !this.removed;
    }

    /**
     * Only flags removal; the entity stays in its level's lists.
     */
    public void discard() {
        this.removed = true;
    }

    public boolean onGround() {
        return this.onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isSprinting() {
        return this.sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setTicksFrozen(int ticks) {
        this.ticksFrozen = ticks;
    }

    public boolean isFullyFrozen() {
        return this.ticksFrozen >= 140;
    }
}
