package sos.gvop.uo.gen;

/**
 * Density reference values: the surface threshold and the two recovery sentinels.
 */
public class Density {
    public static final float SURFACE = 0.0F;

    public static final float UNRECOVERABLY_DENSE = 64.0F;

    public static final float UNRECOVERABLY_THIN = -64.0F;
}
