/*
 * Tests the mod's server-side entity changes through the game's own calls: freezing the AI of far
 * mobs, the spawn limiter in addEntity, mob blocking in addFreshEntity and in beehives, player
 * touches with entity collisions off, synced-data writes, entity loading and spawner activation.
 * JUnit makes a new instance per test, so each test gets a fresh level l. The UOConfig values,
 * though, are static and shared, so reset returns every value these tests change to its default
 * after each test. Mobs made by mob are not added to l; players made by player are, so the
 * distance checks see them.
 */
package sos.gvop.uo;

import static net.minecraft.world.entity.EntityType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EntityJobsTest {
    final ServerLevel l = new ServerLevel(new MinecraftServer(), new ChunkGenerator());

    @AfterEach
    void reset() {
        // The raw ConfigValue type lets one loop call set with getDefault for values of different
        // types.
        for (ConfigValue v : List.of(UOConfig.enableMobBlockingAiLod, UOConfig.mobBlockingExcludedMobs,
                UOConfig.mobBlockingYIgnoredMobs, UOConfig.mobBlockingXIgnoredMobs, UOConfig.ENABLE_SPAWN_LIMITER,
                UOConfig.IGNORED_ENTITIES, UOConfig.enableMobBlocking, UOConfig.allMobsLimit, UOConfig.blockedMobs,
                UOConfig.disableEntityCollisions)) v.set(v.getDefault());
    }

    ServerPlayer player(double x, double y, double z) {
        var p = new ServerPlayer(l.getServer(), l);
        p.setPos(x, y, z);
        l.players().add(p);
        return p;
    }

    Mob mob(EntityType<Mob> type, double x, double y, double z) {
        var m = new Mob(type, l);
        m.setPos(x, y, z);
        return m;
    }

    /** Runs the AI step at two checks; true when the second was cancelled. */
    static boolean frozen(Mob m) {
        // Starting from tickCount 0 each time gives every call the same two checks, at 0 and at
        // 20, whatever the mob went through before.
        m.tickCount = 0;
        m.aiStep();
        int n = m.aiSteps;
        m.tickCount = 20;
        m.aiStep();
        return m.aiSteps == n;
    }

    @Test
    void aiLodFreezesFarMobAfterTwoChecks() {
        UOConfig.enableMobBlockingAiLod.set(true);
        player(0, 0, 0);
        // y 65 is 65 blocks above the player, one more than the default mobBlockingYDistance of
        // 64.
        var m = mob(ZOMBIE, 0, 65, 0);
        m.setTarget(m);
        m.setDeltaMovement(1, 1, 1);
        // The first check finds the mob far away but still runs the step.
        m.aiStep();
        assertEquals(1, m.aiSteps);
        m.tickCount = 20;
        m.aiStep();
        m.tickCount = 21;
        // Tick 21 stays frozen too, and freezing has cleared the motion, stopped navigation and
        // dropped the target.
        m.aiStep();
        assertEquals(1, m.aiSteps);
        assertEquals(Vec3.ZERO, m.getDeltaMovement());
        assertTrue(m.getNavigation().stopped);
        assertNull(m.getTarget());
        m.setPos(0, 64, 0);
        // At y 64 the gap equals the limit, so the mob is not frozen.
        assertFalse(frozen(m));
    }

    @Test
    void aiLodExclusionsIgnoreListsNoPlayerAndFlag() {
        UOConfig.enableMobBlockingAiLod.set(true);
        UOConfig.mobBlockingExcludedMobs.set(List.of("minecraft:zombie"));
        UOConfig.mobBlockingYIgnoredMobs.set(List.of("minecraft:cow"));
        UOConfig.mobBlockingXIgnoredMobs.set(List.of("minecraft:bee"));
        player(0, 0, 0);
        // The excluded zombie isn't frozen even at x 500, y 500.
        assertFalse(frozen(mob(ZOMBIE, 500, 500, 0)));
        // A Y-ignored cow isn't frozen for height, and below, an X-ignored bee isn't frozen for
        // horizontal distance.
        assertFalse(frozen(mob(COW, 0, 500, 0)));
        assertFalse(frozen(mob(BEE, 500, 0, 0)));
        var cow = mob(COW, 129, 0, 0);
        // At x 129 the cow is one block past the default mobBlockingXDistance of 128.
        assertTrue(frozen(cow));
        l.players().clear();
        // With no player in the level, the cow isn't frozen.
        assertFalse(frozen(cow));
        player(0, 0, 0);
        UOConfig.enableMobBlockingAiLod.set(false);
        // With the feature off, the cow isn't frozen either.
        assertFalse(frozen(cow));
    }

    @Test
    void spawnLimiterRefusesLivingEntityBeyondRadius() {
        UOConfig.ENABLE_SPAWN_LIMITER.set(true);
        player(0, 0, 0);
        // z 144 lies in chunk 9, one past the default radius of 8 chunks around the player's chunk
        // 0.
        assertFalse(l.addEntity(mob(ZOMBIE, 0, 0, 16 * 9)));
        // x 143 and z -128 lie in chunks 8 and -8, both within the radius.
        assertTrue(l.addEntity(mob(ZOMBIE, 16 * 8 + 15, 0, -16 * 8)));
    }

    @Test
    void spawnLimiterPassesIgnoredPlayersDeadNonLivingAndWhenOff() {
        UOConfig.ENABLE_SPAWN_LIMITER.set(true);
        UOConfig.IGNORED_ENTITIES.set(List.of("minecraft:cow"));
        var p = new ServerPlayer(l.getServer(), l);
        p.setPos(1000, 0, 0);
        assertTrue(l.addEntity(p));
        assertTrue(l.addEntity(mob(COW, 0, 0, 5000)));
        var dead = mob(ZOMBIE, 0, 0, 5000);
        dead.discard();
        // A discarded mob far out is accepted.
        assertTrue(l.addEntity(dead));
        // An ItemEntity, which is not a living entity, is accepted.
        assertTrue(l.addEntity(new ItemEntity(l)));
        UOConfig.ENABLE_SPAWN_LIMITER.set(false);
        assertTrue(l.addEntity(mob(ZOMBIE, 0, 0, 5000)));
    }

    @Test
    void mobBlockingRefusesBlockedAndCappedTypes() {
        UOConfig.enableMobBlocking.set(true);
        // "minecraft:bee" bans bees, "minecraft:zombie 2" allows two zombies within 128 blocks,
        // and "minecraft:cow x" has no usable count.
        UOConfig.blockedMobs.set(List.of("minecraft:bee", "minecraft:zombie 2", "minecraft:cow x"));
        assertFalse(l.addFreshEntity(mob(BEE, 0, 0, 0)));
        assertTrue(l.addFreshEntity(mob(ZOMBIE, 0, 0, 0)));
        // The malformed cow entry blocks nothing.
        assertTrue(l.addFreshEntity(mob(COW, 0, 0, 0)));
        // Only one zombie is within 128 blocks, so this second one is allowed.
        assertTrue(l.addFreshEntity(mob(ZOMBIE, 0, 0, 128)));
        // At z 64 both zombies, at z 0 and z 128, are 64 blocks away, making two, so a third is
        // refused.
        assertFalse(l.addFreshEntity(mob(ZOMBIE, 0, 0, 64)));
        // At z 300 the nearest zombie is 172 blocks away, so none count.
        assertTrue(l.addFreshEntity(mob(ZOMBIE, 0, 0, 300)));
    }

    @Test
    void mobBlockingOverallLimitNonLivingFlagAndReparse() {
        UOConfig.enableMobBlocking.set(true);
        UOConfig.allMobsLimit.set(2);
        assertTrue(l.addFreshEntity(mob(COW, 0, 0, 0)));
        assertTrue(l.addFreshEntity(mob(ZOMBIE, 0, 0, 0)));
        // Two living entities at the spot reach allMobsLimit 2, so a third is refused, whatever
        // its type.
        assertFalse(l.addFreshEntity(mob(COW, 0, 0, 0)));
        // The item isn't living, so the limit doesn't apply to it.
        assertTrue(l.addFreshEntity(new ItemEntity(l)));
        UOConfig.allMobsLimit.set(-1);
        UOConfig.blockedMobs.set(List.of("minecraft:cow"));
        // A changed blockedMobs list is used on the next spawn.
        assertFalse(l.addFreshEntity(mob(COW, 0, 0, 0)));
        UOConfig.blockedMobs.set(List.of("minecraft:bee"));
        assertTrue(l.addFreshEntity(mob(COW, 0, 0, 0)));
        UOConfig.enableMobBlocking.set(false);
        assertTrue(l.addFreshEntity(mob(BEE, 0, 0, 0)));
    }

    @Test
    void blockedBeesStopHives() {
        var hive = new BeehiveBlockEntity(new BlockPos(0, 0, 0));
        var bee = mob(BEE, 0, 0, 0);
        // The first pass has bees blocked; the second has an empty list.
        for (var list : List.of(List.of("minecraft:bee"), List.<String>of())) {
            UOConfig.blockedMobs.set(list);
            BeehiveBlockEntity.serverTick(l, hive.getBlockPos(), null, hive);
            hive.addOccupant(bee);
            // With bees blocked the hive takes no occupant; unblocked, it takes the bee.
            assertEquals(list.isEmpty() ? 1 : 0, hive.occupants.size());
            hive.emptyAllLivingFromHive(null, null, BeehiveBlockEntity.BeeReleaseStatus.EMERGENCY);
        }
        // Only the unblocked pass ticked the hive and released its bees, once each.
        assertEquals(1, hive.ticks);
        assertEquals(1, hive.releases);
    }

    @Test
    void playerTouchSkipsAllButOrbsAndItemsWhenOn() {
        var p = player(0, 0, 0);
        var orb = new ExperienceOrb(l);
        var item = new ItemEntity(l);
        var cow = mob(COW, 0, 0, 0);
        UOConfig.disableEntityCollisions.set(true);
        // With collisions off, the player only touches the orb and the item; the cow is skipped.
        List.of(orb, item, cow).forEach(p::touch);
        assertEquals(List.of(orb, item), p.touched);
        UOConfig.disableEntityCollisions.set(false);
        p.touch(cow);
        assertEquals(List.of(orb, item, cow), p.touched);
    }

    @Test
    void tickSetsSyncedDataOnlyWhenChanged() {
        var e = new Entity(COW, l);
        e.tick();
        e.tick();
        // Two ticks with unchanged air write the synced value once.
        assertEquals(1, e.entityData.sets);
        e.airSupply = 200;
        e.tick();
        // A changed air supply is written again, with the new value.
        assertEquals(2, e.entityData.sets);
        assertEquals(200, e.entityData.get(Entity.DATA_AIR_SUPPLY_ID));
    }

    @Test
    void loadTakesTheGivenTagNotOneSavedUnderSameUuid() {
        var e = new Entity(COW, l);
        e.airSupply = 123;
        // The saved copy holds air 123; the loads below must not use it.
        e.saveWithoutId(new CompoundTag());
        var tag = new CompoundTag();
        tag.putUUID("UUID", e.getUUID());
        tag.putInt("Air", 5);
        e.load(tag);
        // The given tag's Air wins over the saved 123.
        assertEquals(5, e.airSupply);
        tag = new CompoundTag();
        tag.putUUID("UUID", e.getUUID());
        e.load(tag);
        assertFalse(tag.contains("Air"));
        // A tag without Air leaves the field at 5 and isn't filled in from the saved copy.
        assertEquals(5, e.airSupply);
    }

    @Test
    void spawnerTicksOnlyWithLivingPlayerWithin16OfCentre() {
        var s = new SpawnerBlockEntity(new BlockPos(0, 0, 0));
        // With no player the spawner doesn't tick.
        SpawnerBlockEntity.serverTick(l, s.getBlockPos(), null, s);
        var p = player(0.5, 0.5, 16.4);
        // The block centre is (0.5, 0.5, 0.5), so a player at z 16.4 is 15.9 away, within 16,
        // giving one tick.
        SpawnerBlockEntity.serverTick(l, s.getBlockPos(), null, s);
        assertEquals(1, s.ticks);
        p.discard();
        // A discarded player doesn't count.
        SpawnerBlockEntity.serverTick(l, s.getBlockPos(), null, s);
        player(0.5, 0.5, 16.6);
        // At z 16.6 the gap is 16.1, past 16, so ticks stays 1.
        SpawnerBlockEntity.serverTick(l, s.getBlockPos(), null, s);
        assertEquals(1, s.ticks);
    }
}
