package sos.gvop.uo;

public final class FastMathUtil {

    private static final int INITIAL_TABLE_SIZE = 4096;
    private static volatile float[] trigTable;
    private static float radToIndex;

    private FastMathUtil() {}

    public static void initialize(int tableSize) {
        // Filled before it is published, so another thread never reads a half-built table
        float[] table = new float[tableSize];
        radToIndex = tableSize / (float) (2 * Math.PI);
        for (int i = 0; i < tableSize; i++) {
            table[i] = (float) Math.sin(i * 2.0 * Math.PI / tableSize);
        }
        trigTable = table;
    }

    public static float[] sinAndCos(float radians) {
        if (trigTable == null) {
            initialize(INITIAL_TABLE_SIZE);
        }
        // Index wrapping relies on the table length being a power of two
        int mask = trigTable.length - 1;
        int sinIndex = (int) (radians * radToIndex) & mask;
        int cosIndex = (int) (radians * radToIndex + 0.25 * trigTable.length) & mask;
        return new float[] {
            trigTable[sinIndex], trigTable[cosIndex]
        };
    }
}
