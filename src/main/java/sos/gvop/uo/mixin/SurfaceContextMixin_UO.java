/*
 * Takes over SurfaceRules.Context.updateY. It bumps lastUpdateY and stores the new depths and
 * heights, but instead of resolving the biome at once, it records the block coordinates and
 * installs one reusable supplier. When a surface rule reads the biome, uo$biome compares its
 * stored version with lastUpdateY, so biomeGetter runs at most once per update and later reads
 * reuse the holder. The vanilla body is always cancelled, so the fields set here must cover
 * everything it would have set.
 */
package sos.gvop.uo.mixin;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces Context.updateY so the biome is looked up lazily: the block
 * coordinates are captured and biomeGetter is only applied when the
 * biome supplier is read, at most once per updateY call.
 */
@Mixin(targets = "net.minecraft.world.level.levelgen.SurfaceRules$Context")
public abstract class SurfaceContextMixin_UO {

    /**
     * Context fields that the replacement updateY writes and uo$biome reads; pos is reused as the
     * lookup position.
     */
    @Shadow private Function<BlockPos, Holder<Biome>> biomeGetter;
    @Shadow private BlockPos.MutableBlockPos pos;
    @Shadow private Supplier<Holder<Biome>> biome;
    @Shadow private long lastUpdateY;
    @Shadow private int blockY;
    @Shadow private int waterHeight;
    @Shadow private int stoneDepthBelow;
    @Shadow private int stoneDepthAbove;

    /** Version counter — lastUpdateY increments per updateY call. */
    @Unique private long uo$biomeVersion = Long.MIN_VALUE;
    /** Cached biome value, looked up lazily on first read. */
    @Unique private Holder<Biome> uo$biomeValue;
    /** Captured block coordinates for lazy biome lookup. */
    @Unique private int uo$biomeX, uo$biomeY, uo$biomeZ;
    /** Reused Supplier instance — allocated once, not per column. */
    @Unique private Supplier<Holder<Biome>> uo$biomeSupplier;

    /** Lazy biome resolution: only called when the biome supplier is read. */
    @Unique
    private Holder<Biome> uo$biome() {
        // The version starts at Long.MIN_VALUE, so the first read looks up the biome unless
        // lastUpdateY equals that value. For example, after an update, lastUpdateY is one ahead of
        // the stored version, so the first read calls biomeGetter and later reads return the
        // stored holder.
        if (this.uo$biomeVersion != this.lastUpdateY) {
            this.uo$biomeVersion = this.lastUpdateY;
            // pos is changed in place, so after a read it holds the captured coordinates rather
            // than whatever it held before.
            this.uo$biomeValue = this.biomeGetter.apply(
                    this.pos.set(this.uo$biomeX, this.uo$biomeY, this.uo$biomeZ));
        }
        return this.uo$biomeValue;
    }

    @Inject(method = "updateY", at = @At("HEAD"), cancellable = true)
    private void uo$updateY(int stoneDepthAbove, int stoneDepthBelow,
                            int waterHeight, int blockX, int blockY, int blockZ,
                            CallbackInfo ci) {
        // Bumping the counter first marks the previous holder stale before any read through the
        // new supplier.
        this.lastUpdateY++;

        // Capture block coords — actual biome lookup deferred to first read.
        this.uo$biomeX = blockX;
        this.uo$biomeY = blockY;
        this.uo$biomeZ = blockZ;

        // Install our lazy supplier in place of the eager one.
        if (this.uo$biomeSupplier == null) {
            // Created once per context and reused, since the method reference reads the captured
            // fields only when called.
            this.uo$biomeSupplier = this::uo$biome;
        }
        this.biome = this.uo$biomeSupplier;

        this.blockY = blockY;
        this.waterHeight = waterHeight;
        this.stoneDepthBelow = stoneDepthBelow;
        this.stoneDepthAbove = stoneDepthAbove;

        // Skips the original body entirely, so any Context field it would set that is not assigned
        // above keeps its previous value.
        ci.cancel();
    }
}
