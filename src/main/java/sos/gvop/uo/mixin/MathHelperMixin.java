/*
 * Replaces Mth.sin and Mth.cos with values from FastMathUtil.sinAndCos, taking index 0 of its
 * returned array as the sine and index 1 as the cosine.
 */
package sos.gvop.uo.mixin;

import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import sos.gvop.uo.FastMathUtil;

@Mixin(Mth.class)
public class MathHelperMixin {

    @Overwrite
    public static float sin(float value) {
        return FastMathUtil.sinAndCos(value)[0];
    }

    @Overwrite
    public static float cos(float value) {
        return FastMathUtil.sinAndCos(value)[1];
    }
}
