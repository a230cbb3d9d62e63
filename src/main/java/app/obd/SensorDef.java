/*
 * Immutable display description of one sensor: a key, label, unit and number of decimals plus two
 * flags, signed and guard, with value equality over all six fields.
 */
package app.obd;

/** Satu sensor, cukup beritahu cara tampilnya. */
public final class SensorDef {
    public final String key;
    public final String label;
    public final String unit;
    public final int decimals;
    public final boolean signed;
    public final boolean guard;

    public SensorDef(String key, String label, String unit, int decimals, boolean signed, boolean guard) {
        // key, label and unit must be non-null, or the check throws a NullPointerException.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(label, "label");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unit, "unit");
        this.key = key;
        this.label = label;
        this.unit = unit;
        this.decimals = decimals;
        this.signed = signed;
        this.guard = guard;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SensorDef)) return false;
        SensorDef eq = (SensorDef) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.key, eq.key)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.label, eq.label)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.unit, eq.unit)) return false;
        if (this.decimals != eq.decimals) return false;
        if (this.signed != eq.signed) return false;
        return this.guard == eq.guard;
    }

    public final int hashCode() {
        // The hash starts from key, folds label, unit, decimals and signed through the TextFormat
        // mix helpers with factor 31, then adds the hash of guard; it covers the same six fields
        // as equals.
        int result = this.key.hashCode();

        result = result * 31;
        result = app.util.TextFormat.mixString(result, 31, this.label);
        result = app.util.TextFormat.mixString(result, 31, this.unit);
        result = app.util.TextFormat.mixInt(this.decimals, result, 31);
        result = app.util.TextFormat.mixBoolean(result, 31, this.signed);
        return Boolean.hashCode(this.guard) + result;
    }

    public final String toString() {
        return "SensorDef(key=" + this.key + ", label=" + this.label + ", unit=" + this.unit + ", decimals=" + this.decimals + ", signed=" + this.signed + ", guard=" + this.guard + ")";
    }
}
