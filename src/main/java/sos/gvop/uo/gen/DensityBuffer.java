package sos.gvop.uo.gen;

/**
 * The values of a batched density query, indexed like its {@link DensityVolume}.
 */
public final class DensityBuffer {
    private final float[] values;

    public DensityBuffer(int size) {
        this.values = new float[size];
    }

    public float get(int index) {
        return this.values[index];
    }

    public void set(int index, float value) {
        this.values[index] = value;
    }

    public void addTo(int index, float value) {
        this.values[index] += value;
    }
}
