/*
 * Adds config-gated bunnyhop, airhop and air-strafe handling to class_1657 by injecting at the
 * head of aiStep and the tail of jumpFromGround. Each tick, onPlayerTick counts down a cooldown.
 * For the class_746 instance it reads field_3913 input to decide when to call method_6043, and
 * calls from the bunnyhop branch are marked with isBunnyhopJump. When jumpFromGround finishes,
 * onJump scales horizontal velocity by calculateSpeedMultiplier only for marked jumps, then clears
 * the flag. The per-instance fields carry state across ticks, so the resets on key release or
 * landing decide how the next jump behaves.
 */
package sos.gvop.uo.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_744;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sos.gvop.uo.UOConfig;

@Environment(EnvType.CLIENT)
@Mixin(class_1657.class)
public abstract class MixinPlayerMovement {

    /**
     * Set while jump is held, or after an airhop in airhop-only mode, and cleared on release or
     * landing; it gates air strafing.
     */
    @Unique
    private boolean bunnyhopActive = false;
    /**
     * Set to 10 on a ground bunnyhop and decremented once per tick, so ground bunnyhops are at
     * least 10 ticks apart.
     */
    @Unique
    private int bunnyhopCooldown = 0;
    /**
     * Wall-clock milliseconds of the last jump made here; auto-mode airhops wait airhopDelayMs
     * from it, and a ground bunnyhop also resets it, so the first airhop after one waits a full
     * delay.
     */
    @Unique
    private long lastAirhopTime = 0;
    /**
     * Latch for manual airhop so a held key fires only once; it is cleared on key release in
     * bunnyhop mode and on landing in airhop-only mode.
     */
    @Unique
    private boolean airhopKeyPressed = false;
    /**
     * Tells onJump whether the jump came from the bunnyhop branch; only those jumps get the speed
     * boost.
     */
    @Unique
    private boolean isBunnyhopJump = false;

    @Inject(method = "aiStep", at = @At("HEAD"))
    private void onPlayerTick(CallbackInfo ci) {
        boolean useBunnyhop = UOConfig.enableBunnyhop;
        boolean useAirhop = UOConfig.enableAirhop;

        // If neither feature is enabled, skip processing
        if (!useBunnyhop && !useAirhop) {
            return;
        }

        // The decrement comes before the class_746 check, so the cooldown counts down for every
        // instance this runs on.
        if (bunnyhopCooldown > 0) {
            bunnyhopCooldown--;
        }

        // Only the local client player has movement input
        if (!((Object) this instanceof class_746 player)) {
            return;
        }
        class_744 input = player.field_3913;

        if (useBunnyhop) {
            // --- BUNNYHOP LOGIC ---
            if (input.field_3904) {
                if (!bunnyhopActive) {
                    bunnyhopActive = true;
                }
                // A ground bunnyhop needs both method_24828 true and an expired cooldown.
                if (player.method_24828() && bunnyhopCooldown <= 0) {
                    isBunnyhopJump = true;
                    player.method_6043();
                    bunnyhopCooldown = 10;
                    lastAirhopTime = System.currentTimeMillis();
                }
                if (UOConfig.enableAirhop && !player.method_24828()) {
                    if (UOConfig.airhopAutoMode) {
                        long currentTime = System.currentTimeMillis();
                        // For example, with a delay of 250 and a last jump at 1000, the next auto
                        // airhop comes at 1250 or later, and only while jump stays held in the
                        // air.
                        if (currentTime - lastAirhopTime >= UOConfig.airhopDelayMs) {
                            isBunnyhopJump = true;
                            player.method_6043();
                            lastAirhopTime = currentTime;
                        }
                    } else {
                        // Manual mode fires once per press; the latch stays set until a tick where
                        // field_3904 is false, which the outer else handles.
                        if (!airhopKeyPressed && input.field_3904) {
                            isBunnyhopJump = true;
                            player.method_6043();
                            airhopKeyPressed = true;
                        } else if (!input.field_3904) {
                            airhopKeyPressed = false;
                        }
                    }
                }
            } else {
                // Releasing jump ends the bunnyhop state and re-arms the manual airhop latch.
                bunnyhopActive = false;
                airhopKeyPressed = false;
            }
        } else {
            // --- AIRHOP-ONLY LOGIC ---
            handleAirhopOnly(player, input);
        }

        // Air strafing (strafe while jumping)
        if (!player.method_24828() && bunnyhopActive || (!player.method_24828() && useAirhop && (useBunnyhop ? bunnyhopActive : input.field_3904))) {
            // Reached in the air when bunnyhopActive is set, or when airhop is on and, without
            // bunnyhop, jump is held; because && binds tighter than ||, the first clause alone is
            // enough.
            applyAirStrafing(player, input);
        }
    }

    /**
     * Used when bunnyhop is off. Jumps here set isBunnyhopJump to false, so onJump adds no boost,
     * and bunnyhopActive is reused only to allow strafing.
     */
    @Unique
    private void handleAirhopOnly(class_746 player, class_744 input) {
        if (!UOConfig.enableAirhop) return;

        if (UOConfig.airhopAutoMode) {
            // Auto mode: airhop again after the configured delay while jump is held in the air.
            if (!player.method_24828() && input.field_3904) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastAirhopTime >= UOConfig.airhopDelayMs) {
                    isBunnyhopJump = false;
                    player.method_6043();
                    lastAirhopTime = currentTime;
                    bunnyhopActive = true; // Keep active to allow strafing
                }
            } else if (player.method_24828()) {
                // Landing clears strafing; held jump in the air with the delay not yet elapsed
                // leaves the state as it is.
                bunnyhopActive = false;
            }
        } else {
            // --- AIRHOP MANUAL MODE ---
            if (!player.method_24828() && input.field_3904) {
                // The latch is cleared only on landing here, so this gives one airhop per stretch
                // in the air, however often jump is pressed.
                if (!airhopKeyPressed && input.field_3904) {
                    isBunnyhopJump = false;
                    player.method_6043();
                    airhopKeyPressed = true;
                    bunnyhopActive = true; // Keep active for strafing
                } else if (!input.field_3904) {
                    airhopKeyPressed = false;
                    bunnyhopActive = false;
                }
            } else if (player.method_24828()) {
                bunnyhopActive = false;
                airhopKeyPressed = false;
            }
        }
    }

    /**
     * Runs after jumpFromGround returns; the flag is cleared on both paths, so a stale mark never
     * boosts a later ordinary jump.
     */
    @Inject(method = "jumpFromGround", at = @At("TAIL"))
    private void onJump(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;

        // Only apply the bunnyhop speed boost if it was a bunnyhop jump
        if (!isBunnyhopJump || !UOConfig.enableBunnyhop) {
            isBunnyhopJump = false; // Reset flag
            return;
        }

        // Only X and Z are scaled and Y passes through: velocity (0.2, 0.42, 0.1) with multiplier
        // 1.5 becomes (0.3, 0.42, 0.15).
        double speedMultiplier = calculateSpeedMultiplier();
        double motionX = player.method_18798().field_1352 * speedMultiplier;
        double motionZ = player.method_18798().field_1350 * speedMultiplier;
        player.method_18800(motionX, player.method_18798().field_1351, motionZ);
        isBunnyhopJump = false; // Reset flag
    }

    /**
     * Starts from baseSpeedMultiplier, multiplies by sprintMultiplier when method_5624 is true,
     * then adds speedEffectPerLevel per level of class_1294.field_5904, with amplifier 0 counting
     * as one level. For example, base 1.1, sprint 1.2, amplifier 1 and 0.1 per level give 1.1*1.2
     * = 1.32, plus 2*0.1, which is 1.52.
     */
    @Unique
    private double calculateSpeedMultiplier() {
        double multiplier = UOConfig.baseSpeedMultiplier;

        class_1657 player = (class_1657) (Object) this;

        if (player.method_5624()) {
            multiplier *= UOConfig.sprintMultiplier;
        }
        if (player.method_6059(class_1294.field_5904)) {
            int amplifier = player.method_6112(class_1294.field_5904).method_5578();
            multiplier += (amplifier + 1) * UOConfig.speedEffectPerLevel;
        }
        return multiplier;
    }

    /**
     * Rotates the pressed direction by method_36454, in degrees, into world X and Z at 0.1 per
     * axis. It scales that by airControlFactor and adds it to the current velocity. For example,
     * yaw 0 with only field_3910 set gives motionX 0 and motionZ 0.1.
     */
    @Unique
    private void applyAirStrafing(class_1657 player, class_744 input) {
        float speed = 0.1f;
        float forward = input.field_3910 ? 1.0f : (input.field_3909 ? -1.0f : 0.0f);
        float strafe = input.field_3908 ? 1.0f : (input.field_3906 ? -1.0f : 0.0f);
        float yaw = player.method_36454();

        double angle = Math.toRadians(yaw);
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);

        double motionX = (strafe * cos - forward * sin) * speed;
        double motionZ = (forward * cos + strafe * sin) * speed;

        // Apply strafing with air control
        player.method_18800(
                player.method_18798().field_1352 + motionX * UOConfig.airControlFactor,
                player.method_18798().field_1351,
                player.method_18798().field_1350 + motionZ * UOConfig.airControlFactor
        );

        // Cap upward velocity
        if (player.method_18798().field_1351 > 0.4) {
            // Only Y is clamped, and only above 0.4; X and Z keep the strafe just applied.
            player.method_18800(player.method_18798().field_1352, 0.4, player.method_18798().field_1350);
        }
    }
}
