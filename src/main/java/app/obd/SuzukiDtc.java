/*
 * Immutable catalog entry for one trouble code: the code, a severity, system, name, impact,
 * advice, an optional failSafe text and a mil text, with value equality over all eight fields.
 */
package app.obd;

/** Satu entri katalog kode gangguan Suzuki. */
public final class SuzukiDtc {
    public final String code;
    public final Severity severity;
    public final String system;
    public final String name;
    public final String impact;
    public final String advice;
    public final String failSafe;
    public final String mil;

    public SuzukiDtc(String code, Severity severity, String system, String name, String impact, String advice, String failSafe, String mil) {
        // Six text fields are null-checked here, while severity and failSafe are stored unchecked.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(code, "code");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(system, "system");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(impact, "impact");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(advice, "advice");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mil, "mil");
        this.code = code;
        this.severity = severity;
        this.system = system;
        this.name = name;
        this.impact = impact;
        this.advice = advice;
        this.failSafe = failSafe;
        this.mil = mil;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SuzukiDtc)) return false;
        SuzukiDtc eq = (SuzukiDtc) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.code, eq.code)) return false;
        // Severity values are enum constants, so comparing references is enough.
        if (this.severity != eq.severity) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.system, eq.system)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.name, eq.name)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.impact, eq.impact)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.advice, eq.advice)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.failSafe, eq.failSafe)) return false;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.mil, eq.mil);
    }

    public final int hashCode() {
        // Folds the fields in declaration order with factor 31, mixing system, name, impact and
        // advice through TextFormat.mixString; a null failSafe counts as 0.
        int result = this.code.hashCode();

        result = result * 31;
        result = result + this.severity.hashCode();
        result = result * 31;
        result = app.util.TextFormat.mixString(result, 31, this.system);
        result = app.util.TextFormat.mixString(result, 31, this.name);
        result = app.util.TextFormat.mixString(result, 31, this.impact);
        result = app.util.TextFormat.mixString(result, 31, this.advice);
        String str = this.failSafe;
        result = (result + (str == null ? 0 : str.hashCode())) * 31;
        return result + this.mil.hashCode();
    }

    public final String toString() {
        return "SuzukiDtc(code=" + this.code + ", severity=" + this.severity + ", system=" + this.system + ", name=" + this.name + ", impact=" + this.impact + ", advice=" + this.advice + ", failSafe=" + this.failSafe + ", mil=" + this.mil + ")";
    }
}
