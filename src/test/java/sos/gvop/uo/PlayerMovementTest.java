/*
 * Drives a LocalPlayer's aiStep under the bunnyhop and airhop settings and checks the resulting
 * motion: a ground jump of 0.42, an air hop of 0.4, a 10% horizontal boost, air strafing and a cap
 * on rising. The settings are static and shared, so each test sets what it needs and restore puts
 * the defaults back afterwards.
 */
package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// MixinPlayerMovement, through Player.aiStep.
class PlayerMovementTest {
    private final LocalPlayer p = new LocalPlayer(null);

    @AfterEach
    void restore() {
        UOConfig.ENABLE_BUNNYHOP.set(false);
        UOConfig.ENABLE_AIRHOP.set(false);
        UOConfig.AIRHOP_AUTO_MODE.set(true);
        UOConfig.AIRHOP_DELAY_MS.set(250);
    }

    /** One aiStep from motion (1, 0, 0); then checks the motion's x and y. */
    private void tick(boolean ground, boolean jump, double x, double y) {
        p.setOnGround(ground);
        p.input.jumping = jump;
        // Resetting the motion before each step means the checked values show only what that one
        // step changed; for example, x of 1.1 is the boost.
        p.setDeltaMovement(1, 0, 0);
        p.aiStep();
        assertEquals(x, p.getDeltaMovement().x, 1e-9);
        assertEquals(y, p.getDeltaMovement().y, 1e-9);
    }

    @Test
    void bunnyhopJumpsEveryTenTicksWhileJumpHeld() {
        UOConfig.ENABLE_BUNNYHOP.set(true);
        tick(true, true, 1.1, 0.42);
        // The nine held ticks after a jump do nothing, and the eleventh tick jumps again.
        for (int i = 0; i < 9; i++) tick(true, true, 1, 0);
        tick(true, true, 1.1, 0.42);
    }

    @Test
    void boostCountsSprintAndSpeedLevels() {
        UOConfig.ENABLE_BUNNYHOP.set(true);
        p.setSprinting(true);
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 1));
        // Sprinting plus Speed with amplifier 1 make the expected x 1.1 × 1.2 + 0.2 = 1.52.
        tick(true, true, 1.1 * 1.2 + 0.2, 0.42);
    }

    @Test
    void airhopWithBunnyhopWaitsForDelayInAutoAndOncePerPressInManual() {
        UOConfig.ENABLE_BUNNYHOP.set(true);
        UOConfig.ENABLE_AIRHOP.set(true);
        UOConfig.AIRHOP_DELAY_MS.set(10000);
        tick(true, true, 1.1, 0.42);
        // With a 10 s delay, holding the key gives no air hop right after the jump.
        tick(false, true, 1, 0);
        UOConfig.AIRHOP_DELAY_MS.set(0);
        tick(false, true, 1.1, 0.4);
        UOConfig.AIRHOP_AUTO_MODE.set(false);
        tick(false, true, 1.1, 0.4);
        // In manual mode a held key hops once, then nothing more until it is released and pressed
        // again.
        tick(false, true, 1, 0);
        tick(false, false, 1, 0);
        tick(false, true, 1.1, 0.4);
    }

    @Test
    void airhopAloneHasNoBoostAndInManualFiresOncePerStretchOfAir() {
        UOConfig.ENABLE_AIRHOP.set(true);
        UOConfig.AIRHOP_DELAY_MS.set(0);
        tick(false, true, 1, 0.4);
        tick(true, true, 1, 0);
        UOConfig.AIRHOP_AUTO_MODE.set(false);
        tick(false, true, 1, 0.4);
        tick(false, false, 1, 0);
        // Without bunnyhop, a second press in the same stretch of air does not hop; only landing
        // re-arms it.
        tick(false, true, 1, 0);
        tick(true, false, 1, 0);
        tick(false, true, 1, 0.4);
    }

    @Test
    void airStrafingSteersByYawAndCapsRiseUntilJumpIsReleased() {
        UOConfig.ENABLE_BUNNYHOP.set(true);
        p.input.jumping = p.input.up = p.input.left = true;
        p.setYRot(90);
        p.setDeltaMovement(0, 1, 0);
        p.aiStep();
        // At yaw 90 with forward and left held, the air motion is steered to x −0.03, z 0.03, and
        // the rise of 1 is cut to 0.4.
        assertEquals(-0.03, p.getDeltaMovement().x, 1e-9);
        assertEquals(0.4, p.getDeltaMovement().y, 1e-9);
        assertEquals(0.03, p.getDeltaMovement().z, 1e-9);
        p.input.jumping = false;
        p.setDeltaMovement(0, 1, 0);
        p.aiStep();
        // Once jump is released, the rise is left at 1 and no strafe is added on z.
        assertEquals(1, p.getDeltaMovement().y, 1e-9);
        assertEquals(0, p.getDeltaMovement().z, 1e-9);
    }

    @Test
    void nothingChangesWithBothOffOrForOtherPlayers() {
        tick(true, true, 1, 0);
        UOConfig.ENABLE_BUNNYHOP.set(true);
        UOConfig.ENABLE_AIRHOP.set(true);
        Player other = new Player(null);
        other.setDeltaMovement(1, 1, 0);
        // A plain Player is left alone even with both features on.
        other.aiStep();
        assertEquals(1, other.getDeltaMovement().x, 1e-9);
        assertEquals(1, other.getDeltaMovement().y, 1e-9);
    }
}
