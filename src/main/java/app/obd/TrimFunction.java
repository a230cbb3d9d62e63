package app.obd;

import c2.j_2;

// Function reference to ObdFormulas.trim.
public final class TrimFunction extends c2.h_2 implements b2.c_2 {
    /**
     * Single shared instance; l casts its argument to int[] and boxes the double trim result.
     */
    public static final TrimFunction INSTANCE = new TrimFunction(1, ObdFormulas.class, "trim", "trim([I)D", 1);

    public TrimFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object l(Object p0) {
        // Any argument that is not an int[] throws ClassCastException here.
        int[] data = (int[]) p0;
        j_2.e(data, "p0");
        return Double.valueOf(ObdFormulas.trim(data));
    }
}
