package sos.gvop.uo.gen;

/**
 * A closed range of values.
 */
public record Interval(float min, float max) {
    public static final Interval INFINITE = new Interval(Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY);
}
