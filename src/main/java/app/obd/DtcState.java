/*
 * Immutable snapshot of trouble-code loading: whether a read is in progress, the codes found, an
 * error text and the result of the last clear. The mask constructor and withLoading build common
 * variants. equals, hashCode and toString cover all four fields, and null codes, error and
 * clearResult are allowed.
 */
package app.obd;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class DtcState {
    public final boolean loading;
    public final List codes;
    public final String error;
    public final ClearResult clearResult;

    public DtcState(boolean loading, List list, String str, ClearResult clearResult) {
        this.loading = loading;
        this.codes = list;
        this.error = str;
        this.clearResult = clearResult;
    }

    // Set bits of i replace the matching arguments with null; loading is always false.
    public DtcState(List list, String str, ClearResult clearResult, int i) {
        // Only bits 2, 4 and 8 are tested. ObdState passes 15, which gives a state with null
        // codes, error and clearResult.
        this(false, (i & 2) != 0 ? null : list, (i & 4) != 0 ? null : str, (i & 8) != 0 ? null : clearResult);
    }

    // Loading copy that keeps the codes and drops the error; bit 0x8 of mask keeps the clear result.
    public static DtcState withLoading(DtcState state, int mask) {
        List codes = state.codes;
        // For example, mask 8 keeps state.clearResult and mask 0 drops it; error is null either
        // way.
        ClearResult clearResult = (mask & 8) != 0 ? state.clearResult : null;
        return new DtcState(true, codes, null, clearResult);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DtcState)) {
            return false;
        }
        DtcState other = (DtcState) obj;
        return this.loading == other.loading && Intrinsics.areEqual(this.codes, other.codes) && Intrinsics.areEqual(this.error, other.error) && Intrinsics.areEqual(this.clearResult, other.clearResult);
    }

    @Override
    public final int hashCode() {
        // Null fields add 0 before each multiply by 31.
        int f = Boolean.hashCode(this.loading) * 31;
        List list = this.codes;
        int hashCode = (f + (list == null ? 0 : list.hashCode())) * 31;
        String str = this.error;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        ClearResult clearResult = this.clearResult;
        return hashCode2 + (clearResult != null ? clearResult.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "DtcState(loading=" + this.loading + ", codes=" + this.codes + ", error=" + this.error + ", clearResult=" + this.clearResult + ")";
    }
}
