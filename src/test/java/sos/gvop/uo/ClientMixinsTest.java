/*
 * Drives the client-side changes through the calls the game itself makes: per-state caching of the
 * solid-layer check, skipped sound loading, a texture property, FOV and flying speed under Speed,
 * the loading screens, the loading overlay and the Realms client. Each test builds its own
 * objects. The only state shared between tests is the static check counter and the system
 * properties, which the tests read relative to a starting value or clear when done.
 */
package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import com.mojang.realmsclient.client.RealmsClient;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ClientHooks;

import org.junit.jupiter.api.Test;

// The client mixins (ClientHooks, sound, textures, FOV, flying speed, screens, Realms), through the game's calls.
class ClientMixinsTest {
    /**
     * A Speed effect lasting 100 ticks; amplifier 0 is Speed I, 1 is Speed II.
     */
    private static MobEffectInstance speed(int amplifier) {
        return new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, amplifier);
    }

    @Test
    void solidLayerCheckRunsOncePerBlockState() {
        BlockState a = new BlockState(), b = new BlockState();
        // The counter is static and shared, so only the change from its current value is checked.
        int before = ClientHooks.solidLayerChecks;
        for (int i = 0; i < 2; i++) {
            assertTrue(ClientHooks.isBlockInSolidLayer(a));
            assertTrue(ClientHooks.isBlockInSolidLayer(b));
        }
        // Two distinct states queried twice each cost two checks; the repeat queries are answered
        // from the cache.
        assertEquals(before + 2, ClientHooks.solidLayerChecks);
    }

    @Test
    void soundLoadingSkippedOnlyUnderFastStartup() {
        var sounds = new SoundManager();
        // Only the property's presence matters; its value here is empty.
        System.setProperty("fast.startup", "");
        try {
            sounds.loadAndPrepareSounds();
            assertFalse(sounds.soundsLoaded);
        } finally {
            // Cleared in finally so that the second call below, and later tests, run without it.
            System.clearProperty("fast.startup");
        }
        sounds.loadAndPrepareSounds();
        assertTrue(sounds.soundsLoaded);
    }

    @Test
    void builtInTexturesSetAtlasPreallocateThenRegister() {
        // Cleared first so the assert below sees only what registerBuiltInTextures set.
        System.clearProperty("texture.atlas.preallocate");
        var textures = new TextureManager();
        textures.registerBuiltInTextures();
        // clearProperty returns the old value, so this checks that "true" was set and removes it
        // again.
        assertEquals("true", System.clearProperty("texture.atlas.preallocate"));
        assertTrue(textures.builtInRegistered);
    }

    @Test
    void fovOfPlayerWithSpeedIsDividedBy1_1() {
        var player = new Player(null);
        player.addEffect(speed(0));
        var renderer = new GameRenderer();
        renderer.fovOption = 99;
        assertEquals(99 / 1.1, renderer.getFov(new Camera(player), 0, true), 1e-9);
    }

    @Test
    void fovUnchangedWithoutSpeedOrForNonPlayer() {
        var renderer = new GameRenderer();
        // A new renderer has a FOV setting of 70, which stays unchanged for a player without
        // Speed.
        assertEquals(70, renderer.getFov(new Camera(new Player(null)), 0, true), 1e-9);
        var mob = new LivingEntity(EntityType.ZOMBIE, null);
        mob.addEffect(speed(0));
        // A living entity that isn't a Player keeps 70 even with Speed.
        assertEquals(70, renderer.getFov(new Camera(mob), 0, true), 1e-9);
    }

    @Test
    void flyingSpeedScalesBySpeedLevelThenFrost() {
        var player = new Player(null);
        player.getAbilities().flying = player.getAbilities().mayfly = true;
        player.addEffect(speed(1));
        // Speed II raises the base flying speed of 0.05 to 0.05 * 1.4 = 0.07.
        assertEquals(0.05F * 1.4F, player.getFlyingSpeed(), 1e-6F);
        player.setTicksFrozen(140);
        // Frost is applied after Speed: 0.07 * 0.3 = 0.021 once frozen for 140 ticks.
        assertEquals(0.05F * 1.4F * 0.3F, player.getFlyingSpeed(), 1e-6F);
    }

    @Test
    void flyingSpeedUnchangedOnGroundOrWithoutFlight() {
        var player = new Player(null);
        player.addEffect(speed(1));
        player.getAbilities().flying = true;
        // Flying without mayfly keeps the base 0.05.
        assertEquals(0.05F, player.getFlyingSpeed());
        player.getAbilities().mayfly = true;
        player.setOnGround(true);
        // With mayfly set but standing on the ground, the base 0.05 is kept too.
        assertEquals(0.05F, player.getFlyingSpeed());
    }

    @Test
    void progressScreenDrawsNothing() {
        var screen = new ProgressScreen();
        screen.render(0, 0, 0);
        assertEquals(0, screen.frames);
    }

    @Test
    void levelLoadingScreenDrawsNothing() {
        var screen = new LevelLoadingScreen();
        screen.render(0, 0, 0);
        assertEquals(0, screen.frames);
    }

    @Test
    void loadingOverlayStaysUntilTheReloadIsFinishedThenClearsItself() {
        var mc = new Minecraft();
        var reload = new CompletableFuture<Void>();
        var finished = new ArrayList<Optional<Throwable>>();
        var overlay = new LoadingOverlay(mc, () -> reload, finished::add);
        mc.setOverlay(overlay);
        overlay.render(0, 0, 0);
        // While the reload is pending, the overlay stays installed and reports nothing.
        assertSame(overlay, mc.getOverlay());
        reload.complete(null);
        overlay.render(0, 0, 0);
        // The first render after completion reports success once, as an empty Optional.
        assertEquals(List.of(Optional.empty()), finished);
        overlay.render(0, 0, 0);
        // The next render removes the overlay; across all three renders only one frame is counted.
        assertNull(mc.getOverlay());
        assertEquals(1, overlay.frames);
    }

    @Test
    void realmsCallsMakeNoRequest() {
        var realms = new RealmsClient();
        realms.getNotifications();
        realms.authorize();
        realms.ping();
        // None of the three calls records a request.
        assertEquals(List.of(), realms.requests);
    }
}
