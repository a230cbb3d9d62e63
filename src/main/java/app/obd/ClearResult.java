/*
 * Immutable result pairing a success flag with a non-null message, with value equality over both
 * fields.
 */
package app.obd;

import kotlin.jvm.internal.Intrinsics;

public final class ClearResult {
    public final boolean ok;
    public final String message;

    /**
     * Takes the message first, then the flag, which is the reverse of the field order.
     */
    public ClearResult(String message, boolean ok) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.ok = ok;
        this.message = message;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ClearResult)) return false;
        ClearResult that = (ClearResult) other;
        if (this.ok != that.ok) return false;
        if (!Intrinsics.areEqual(this.message, that.message)) return false;
        return true;
    }

    /**
     * Boolean hash times 31 plus the message hash; for ok=true that is 1231 × 31 +
     * message.hashCode().
     */
    public int hashCode() {
        int h = Boolean.hashCode(this.ok);
        return h * 31 + this.message.hashCode();
    }

    public String toString() {
        return "ClearResult(ok=" + this.ok + ", message=" + this.message + ")";
    }
}
