/*
 * Immutable record describing one diagnostic trouble code: its severity, the affected system, a
 * name, the impact, advice, an optional fail-safe text, a Suzuki-manual flag and an optional
 * status note. The constructor null-checks severity, system, name, impact and advice; it does not
 * check code, failSafe or statusNote. equals, hashCode and toString use all nine fields in
 * declaration order, so two assessments built from the same values are equal and hash alike.
 */
package app.obd;

import app.util.TextFormat;
import kotlin.jvm.internal.Intrinsics;

public final class DtcAssessment {
    public final RawDtc code;
    public final Severity severity;
    public final String system;
    public final String name;
    public final String impact;
    public final String advice;
    public final String failSafe;
    /**
     * A boolean flag that takes part in equality, hashing and toString like the other fields;
     * nothing else in this class reads it.
     */
    public final boolean suzukiManual;
    public final String statusNote;

    public DtcAssessment(RawDtc code, Severity severity, String system, String name, String impact, String advice, String failSafe, boolean suzukiManual, String statusNote) {
        Intrinsics.checkNotNullParameter(severity, "severity");
        Intrinsics.checkNotNullParameter(system, "system");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(impact, "impact");
        Intrinsics.checkNotNullParameter(advice, "advice");
        this.code = code;
        this.severity = severity;
        this.system = system;
        this.name = name;
        this.impact = impact;
        this.advice = advice;
        this.failSafe = failSafe;
        this.suzukiManual = suzukiManual;
        this.statusNote = statusNote;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DtcAssessment)) {
            return false;
        }
        DtcAssessment other = (DtcAssessment) obj;
        // severity is compared by reference. The strings, including the nullable failSafe and
        // statusNote, are compared through Intrinsics.areEqual, which treats two nulls as equal.
        return this.code.equals(other.code) && this.severity == other.severity && Intrinsics.areEqual(this.system, other.system) && Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.impact, other.impact) && Intrinsics.areEqual(this.advice, other.advice) && Intrinsics.areEqual(this.failSafe, other.failSafe) && this.suzukiManual == other.suzukiManual && Intrinsics.areEqual(this.statusNote, other.statusNote);
    }

    @Override
    public final int hashCode() {
        // Each field is folded in declaration order, the same order equals uses, and the running
        // value is multiplied by 31 between steps. failSafe and statusNote add 0 when null.
        int hashCode = this.code.hashCode() * 31;
        int h = TextFormat.mixString(
                TextFormat.mixString(
                        TextFormat.mixString(
                                TextFormat.mixString((this.severity.hashCode() + hashCode) * 31, 31, this.system),
                                31,
                                this.name),
                        31,
                        this.impact),
                31,
                this.advice);
        String failSafe = this.failSafe;
        int f = TextFormat.mixBoolean((h + (failSafe == null ? 0 : failSafe.hashCode())) * 31, 31, this.suzukiManual);
        String statusNote = this.statusNote;
        return f + (statusNote == null ? 0 : statusNote.hashCode());
    }

    @Override
    public final String toString() {
        return "DtcAssessment(dtc=" + this.code + ", severity=" + this.severity + ", system=" + this.system + ", name=" + this.name + ", impact=" + this.impact + ", advice=" + this.advice + ", failSafe=" + this.failSafe + ", suzukiManual=" + this.suzukiManual + ", statusNote=" + this.statusNote + ")";
    }
}
