package sos.gvop.uo.gen;

/**
 * Per-query state handed through {@link DensitySampler} calls; the samplers here need none of it.
 */
public interface SamplerContext {
}
