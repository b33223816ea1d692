/*
 * Declares the mod's COMMON settings as one ModConfigSpec. The static block defines each value
 * under one of four sections (mobs, spawnLimiter, misc, movement) through the shared BUILDER, and
 * SPEC is built from it afterwards. Other code and the tests read and set the public value handles
 * directly.
 */
package sos.gvop.uo;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's COMMON config. Every feature is off by default, so the game plays as it did until
 * the user turns one on.
 */
public final class UOConfig {
    /**
     * Every define call below goes through this builder; push and pop open and close the section
     * each value is filed under, so each push needs its pop before build.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue enableMobBlocking;
    /**
     * Defaults to -1, and the range starts at -1, so -1 is the only negative value the range
     * allows.
     */
    public static final ModConfigSpec.IntValue allMobsLimit;
    /**
     * Entries are "<id>" or "<id> <n>"; the element check only asks for a String, so an entry such
     * as "minecraft:cow x" is kept, and the tests expect it to block nothing.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> blockedMobs;

    public static final ModConfigSpec.BooleanValue enableMobBlockingAiLod;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> mobBlockingExcludedMobs;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> mobBlockingYIgnoredMobs;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> mobBlockingXIgnoredMobs;
    /**
     * With a player at y 0, the tests freeze a mob at y 65 but not one at y 64.
     */
    public static final ModConfigSpec.IntValue mobBlockingYDistance;
    /**
     * With a player at x 0, the tests freeze a cow at x 129.
     */
    public static final ModConfigSpec.IntValue mobBlockingXDistance;

    public static final ModConfigSpec.BooleanValue ENABLE_SPAWN_LIMITER;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> IGNORED_ENTITIES;
    /**
     * Counted in chunks: with the default 8 and a player in chunk (0, 0), the tests refuse a mob
     * at block z 144 (chunk 9) and accept one at x 143, z -128 (chunks 8 and -8).
     */
    public static final ModConfigSpec.IntValue SPAWN_RADIUS_CHUNKS;

    public static final ModConfigSpec.BooleanValue disableAdvancements;
    public static final ModConfigSpec.BooleanValue disableEntityCollisions;

    public static final ModConfigSpec.BooleanValue ENABLE_BUNNYHOP;
    public static final ModConfigSpec.BooleanValue ENABLE_AIRHOP;
    public static final ModConfigSpec.BooleanValue AIRHOP_AUTO_MODE;
    public static final ModConfigSpec.IntValue AIRHOP_DELAY_MS;
    public static final ModConfigSpec.DoubleValue BASE_SPEED_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue SPRINT_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue SPEED_EFFECT_PER_LEVEL;
    public static final ModConfigSpec.DoubleValue AIR_CONTROL_FACTOR;

    static {
        // Each section name becomes the first part of the path of the values defined until the
        // matching pop, as in mobs.enableMobBlocking.
        BUILDER.push("mobs");
        enableMobBlocking = BUILDER.comment("Refuse spawns by the limits below").define("enableMobBlocking", false);
        allMobsLimit = BUILDER.comment("Living entities allowed within 128 blocks of a spawn; negative: no limit")
                .defineInRange("allMobsLimit", -1, -1, Integer.MAX_VALUE);
        blockedMobs = BUILDER.comment("\"<id>\" is never spawned; \"<id> <n>\" allows n of it within 128 blocks")
                .defineList("blockedMobs", List.of(), o -> o instanceof String);
        enableMobBlockingAiLod = BUILDER.comment("Freeze the AI of mobs far from every player").define("enableMobBlockingAiLod", false);
        mobBlockingExcludedMobs = BUILDER.defineList("mobBlockingExcludedMobs", List.of(), o -> o instanceof String);
        mobBlockingYIgnoredMobs = BUILDER.defineList("mobBlockingYIgnoredMobs", List.of(), o -> o instanceof String);
        mobBlockingXIgnoredMobs = BUILDER.defineList("mobBlockingXIgnoredMobs", List.of(), o -> o instanceof String);
        mobBlockingYDistance = BUILDER.defineInRange("mobBlockingYDistance", 64, 0, Integer.MAX_VALUE);
        mobBlockingXDistance = BUILDER.defineInRange("mobBlockingXDistance", 128, 0, Integer.MAX_VALUE);
        BUILDER.pop();

        BUILDER.push("spawnLimiter");
        ENABLE_SPAWN_LIMITER = BUILDER.comment("Refuse living entities far from every player").define("enableSpawnLimiter", false);
        IGNORED_ENTITIES = BUILDER.defineList("ignoredEntities", List.of(), o -> o instanceof String);
        SPAWN_RADIUS_CHUNKS = BUILDER.defineInRange("spawnRadiusChunks", 8, 0, 64);
        BUILDER.pop();

        BUILDER.push("misc");
        disableAdvancements = BUILDER.define("disableAdvancements", false);
        disableEntityCollisions = BUILDER.define("disableEntityCollisions", false);
        BUILDER.pop();

        BUILDER.push("movement");
        ENABLE_BUNNYHOP = BUILDER.define("enableBunnyhop", false);
        ENABLE_AIRHOP = BUILDER.define("enableAirhop", false);
        AIRHOP_AUTO_MODE = BUILDER.comment("Airhop while jump is held (true) or once per press (false)").define("airhopAutoMode", true);
        AIRHOP_DELAY_MS = BUILDER.defineInRange("airhopDelayMs", 250, 0, 10000);
        BASE_SPEED_MULTIPLIER = BUILDER.defineInRange("baseSpeedMultiplier", 1.1, 0.0, 10.0);
        SPRINT_MULTIPLIER = BUILDER.defineInRange("sprintMultiplier", 1.2, 0.0, 10.0);
        SPEED_EFFECT_PER_LEVEL = BUILDER.defineInRange("speedEffectPerLevel", 0.1, 0.0, 10.0);
        AIR_CONTROL_FACTOR = BUILDER.defineInRange("airControlFactor", 0.3, 0.0, 10.0);
        BUILDER.pop();
    }

    /**
     * Static initialisers run in source order, so build runs only after the block has defined
     * every value; placed above the block, it would build before any value was defined.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * No instances; everything is static.
     */
    private UOConfig() {}
}
