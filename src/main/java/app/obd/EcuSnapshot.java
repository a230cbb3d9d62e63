/*
 * Immutable bundle of a value map, a switch map and an optional diagnostic string, with value
 * equality over all three fields.
 */
package app.obd;

import java.util.Map;

/** Paket nilai + saklar + diagnosa (opsional). */
public final class EcuSnapshot {
    public final Map values;
    public final Map switches;
    public final String diagnostic;

    public EcuSnapshot(Map values, Map switches, String diagnostic) {
        // Only switches is null-checked; values and diagnostic are stored as given.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(switches, "switches");
        this.values = values;
        this.switches = switches;
        this.diagnostic = diagnostic;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EcuSnapshot)) return false;
        EcuSnapshot eq = (EcuSnapshot) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.values, eq.values)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.switches, eq.switches)) return false;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.diagnostic, eq.diagnostic);
    }

    public final int hashCode() {
        // Folds the values, switches and diagnostic hashes with factor 31, and a null diagnostic
        // counts as 0; for example, hashes 1 and 2 with no diagnostic give (1*31+2)*31 = 1023.
        int result = values.hashCode();

        result = result * 31;
        result = (result + switches.hashCode()) * 31;
        String str = this.diagnostic;
        result = result + (str == null ? 0 : str.hashCode());
        return result;
    }

    public final String toString() {
        return "EcuSnapshot(values=" + values + ", switches=" + switches + ", diagnostic=" + diagnostic + ")";
    }
}
