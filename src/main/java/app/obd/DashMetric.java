/*
 * Immutable description of one dashboard metric: lookup key, display texts, unit, fraction digits,
 * and the signed and guard flags. DashFormatter uses key to fetch the value, and decimals and
 * signed to format it. Equality compares all seven fields.
 */
package app.obd;

import kotlin.jvm.internal.Intrinsics;

public final class DashMetric {
    public final int decimals;
    public final boolean guard;
    public final String key;
    public final String label;
    public final String shortName;
    public final boolean signed;
    public final String unit;

    /**
     * key, label and unit are checked for null; shortName is not, so it may be null, and equals
     * and hashCode tolerate that.
     */
    public DashMetric(String key, String label, String shortName, String unit, int decimals, boolean signed, boolean guard) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.key = key;
        this.label = label;
        this.shortName = shortName;
        this.unit = unit;
        this.decimals = decimals;
        this.signed = signed;
        this.guard = guard;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DashMetric)) return false;
        DashMetric that = (DashMetric) other;
        if (!Intrinsics.areEqual(this.key, that.key)) return false;
        if (!Intrinsics.areEqual(this.label, that.label)) return false;
        if (!Intrinsics.areEqual(this.shortName, that.shortName)) return false;
        if (!Intrinsics.areEqual(this.unit, that.unit)) return false;
        if (this.decimals != that.decimals) return false;
        if (this.signed != that.signed) return false;
        if (this.guard != that.guard) return false;
        return true;
    }

    /**
     * Starts from key's hash times 31, folds in label, shortName, unit, decimals and signed
     * through the app.util.TextFormat helpers, then adds guard's Boolean hash. This covers the
     * same fields that equals compares.
     */
    public int hashCode() {
        int h = app.util.TextFormat.mixString(app.util.TextFormat.mixString(app.util.TextFormat.mixString(this.key.hashCode() * 31, 31, this.label), 31, this.shortName), 31, this.unit);
        h = app.util.TextFormat.mixBoolean(app.util.TextFormat.mixInt(this.decimals, h, 31), 31, this.signed);
        return Boolean.hashCode(this.guard) + h;
    }

    public String toString() {
        return "DashMetric(key=" + this.key + ", label=" + this.label + ", short=" + this.shortName + ", unit=" + this.unit
                + ", decimals=" + this.decimals + ", signed=" + this.signed + ", guard=" + this.guard + ")";
    }
}
