/*
 * Adds client-side bunnyhop and mid-air jumps for the local player, plus extra steering in the
 * air. At the start of every aiStep, the hook ticks a cooldown and passes the jump input to
 * handleBunnyhop or handleAirhopOnly, which call jumpFromGround directly. The isBunnyhopJump flag
 * marks those calls, so the jumpFromGround tail hook can scale horizontal velocity by
 * calculateSpeedMultiplier. bunnyhopActive gates applyAirStrafing. All state is per player
 * instance and changes only through these hooks.
 */
package sos.gvop.uo.mixin;

import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sos.gvop.uo.UOConfig;

@Mixin(Player.class)
public abstract class MixinPlayerMovement {
    /**
     * True while jump is held in bunnyhop mode, or after an airhop has fired; it gates air
     * strafing.
     */
    @Unique private boolean bunnyhopActive = false;
    /**
     * Ticks left before another ground bunnyhop; it is set to 10 and counted down once per aiStep
     * while either feature is enabled.
     */
    @Unique private int bunnyhopCooldown = 0;
    /**
     * Wall-clock milliseconds of the last jump fired here, compared against AIRHOP_DELAY_MS in
     * auto mode.
     */
    @Unique private long lastAirhopTime = 0;
    /**
     * Manual-mode latch, set when a mid-air jump fires, so that holding the key gives a single
     * jump.
     */
    @Unique private boolean airhopKeyPressed = false;
    /**
     * Set just before these hooks call jumpFromGround and cleared in onJump, so only those jumps
     * receive the speed boost.
     */
    @Unique private boolean isBunnyhopJump = false;

    @Inject(method = "aiStep", at = @At("HEAD"))
    private void onPlayerTick(CallbackInfo ci) {
        boolean bunnyhopEnabled = UOConfig.ENABLE_BUNNYHOP.get();
        boolean airhopEnabled = UOConfig.ENABLE_AIRHOP.get();

        // Если оба функционала отключены, выходим
        if (!bunnyhopEnabled && !airhopEnabled) {
            return;
        }

        // Обновляем cooldown
        if (bunnyhopCooldown > 0) {
            bunnyhopCooldown--;
        }

        // Only the client's own player carries an Input to read; every other Player instance skips
        // the handlers.
        if ((Object) this instanceof LocalPlayer player) {
            Input input = player.input;

            // БАНИБХОП с AIRHOP (только если банихоп включен)
            if (bunnyhopEnabled) {
                handleBunnyhop(player, input);
            } else {
                // AIRHOP БЕЗ БАНИБХОПА (только если аирхоп включен, а банихоп выключен)
                handleAirhopOnly(player, input);
            }

            // УПРАВЛЕНИЕ В ВОЗДУХЕ (если любой из режимов активен)
            if ((!player.onGround() && bunnyhopActive) ||
                    (!player.onGround() && airhopEnabled && (bunnyhopEnabled ? bunnyhopActive : input.jumping))) {
                // Steering applies in the air whenever bunnyhopActive is set, or, with airhop
                // alone, while jump is held; with bunnyhop enabled, the second clause adds nothing
                // beyond the first.
                applyAirStrafing(player, input);
            }
        }
    }

    @Unique
    private void handleBunnyhop(LocalPlayer player, Input input) {
        if (input.jumping) {
            if (!bunnyhopActive) {
                bunnyhopActive = true;
            }

            // Банихоп - если на земле
            if (player.onGround() && bunnyhopCooldown <= 0) {
                isBunnyhopJump = true;
                player.jumpFromGround();
                bunnyhopCooldown = 10;
                // Restarts the airhop timer, so an auto airhop cannot follow the ground jump until
                // AIRHOP_DELAY_MS have passed.
                lastAirhopTime = System.currentTimeMillis();
            }

            // AIRHOP - если включен банихоп
            if (UOConfig.ENABLE_AIRHOP.get() && !player.onGround()) {
                if (UOConfig.AIRHOP_AUTO_MODE.get()) {
                    long currentTime = System.currentTimeMillis();
                    long timeSinceLastAirhop = currentTime - lastAirhopTime;
                    int delayMs = UOConfig.AIRHOP_DELAY_MS.get();

                    // For example, with a 250 ms delay and the last jump at t=1000, the next
                    // airhop fires on the first tick at or after t=1250.
                    if (timeSinceLastAirhop >= delayMs) {
                        isBunnyhopJump = true;
                        player.jumpFromGround();
                        lastAirhopTime = currentTime;
                    }
                } else {
                    // This runs only while jump is held, so the latch is released by the outer
                    // else branch when the key goes up.
                    if (!airhopKeyPressed && input.jumping) {
                        isBunnyhopJump = true;
                        player.jumpFromGround();
                        airhopKeyPressed = true;
                    } else if (!input.jumping) {
                        airhopKeyPressed = false;
                    }
                }
            }
        } else {
            bunnyhopActive = false;
            airhopKeyPressed = false;
        }
    }

    @Unique
    private void handleAirhopOnly(LocalPlayer player, Input input) {
        // Только AIRHOP без банихопа
        if (UOConfig.ENABLE_AIRHOP.get()) {
            if (UOConfig.AIRHOP_AUTO_MODE.get()) {
                // Автоматический режим аирхопа без банихопа
                if (!player.onGround()) {
                    if (input.jumping) {
                        long currentTime = System.currentTimeMillis();
                        long timeSinceLastAirhop = currentTime - lastAirhopTime;
                        int delayMs = UOConfig.AIRHOP_DELAY_MS.get();

                        if (timeSinceLastAirhop >= delayMs) {
                            isBunnyhopJump = false; // Обычный аирхоп
                            player.jumpFromGround();
                            lastAirhopTime = currentTime;
                            bunnyhopActive = true;
                        }
                    }
                } else {
                    // Landing clears the flag, which ends air strafing.
                    bunnyhopActive = false;
                }
            } else {
                // Ручной режим аирхопа без банихопа
                if (!player.onGround() && input.jumping) {
                    if (!airhopKeyPressed && input.jumping) {
                        isBunnyhopJump = false; // Обычный аирхоп
                        player.jumpFromGround();
                        airhopKeyPressed = true;
                        bunnyhopActive = true;
                    } else if (!input.jumping) {
                        airhopKeyPressed = false;
                        bunnyhopActive = false;
                    }
                } else if (player.onGround()) {
                    // The manual latch is cleared only here on landing, so manual mode without
                    // bunnyhop gives one airhop per stretch of airtime.
                    bunnyhopActive = false;
                    airhopKeyPressed = false;
                }
            }
        }
    }

    @Inject(method = "jumpFromGround", at = @At("TAIL"))
    private void onJump(CallbackInfo ci) {
        Player player = (Player) (Object) this;

        // Устанавливаем скорость только для настоящих банихоп-прыжков
        if (isBunnyhopJump && UOConfig.ENABLE_BUNNYHOP.get()) {
            double speedMultiplier = calculateSpeedMultiplier();

            double motionX = player.getDeltaMovement().x * speedMultiplier;
            double motionZ = player.getDeltaMovement().z * speedMultiplier;

            player.setDeltaMovement(motionX, player.getDeltaMovement().y, motionZ);
        }

        // Сбрасываем флаг после прыжка
        isBunnyhopJump = false;
    }

    @Unique
    private double calculateSpeedMultiplier() {
        double multiplier = UOConfig.BASE_SPEED_MULTIPLIER.get();
        Player player = (Player) (Object) this;

        if (player.isSprinting()) {
            multiplier *= UOConfig.SPRINT_MULTIPLIER.get();
        }

        if (player.hasEffect(MobEffects.MOVEMENT_SPEED)) {
            int amplifier = player.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier();
            multiplier += (amplifier + 1) * UOConfig.SPEED_EFFECT_PER_LEVEL.get();
        }

        return multiplier;
    }

    @Unique
    private void applyAirStrafing(Player player, Input input) {
        float baseSpeed = 0.1f;
        float forward = input.up ? 1 : input.down ? -1 : 0;
        float strafe = input.left ? 1 : input.right ? -1 : 0;
        float yaw = player.getYRot();

        double radians = Math.toRadians(yaw);
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);

        double motionX = (strafe * cos - forward * sin) * baseSpeed;
        double motionZ = (forward * cos + strafe * sin) * baseSpeed;

        player.setDeltaMovement(
                player.getDeltaMovement().x + motionX * UOConfig.AIR_CONTROL_FACTOR.get(),
                player.getDeltaMovement().y,
                player.getDeltaMovement().z + motionZ * UOConfig.AIR_CONTROL_FACTOR.get()
        );

        // Ограничение вертикальной скорости
        if (player.getDeltaMovement().y > 0.4) {
            // Upward speed above 0.4 is clamped after the push; falling speed is left alone.
            player.setDeltaMovement(player.getDeltaMovement().x, 0.4, player.getDeltaMovement().z);
        }
    }
}
