/*
 * Immutable snapshot of an OBD session: connection state, device name and address, status message,
 * protocol and voltage, ECU identity, live sensor values and switch states, fuel and trim data,
 * sample rate, timing, trouble-code state, raw reply and trip statistics. All fields are final, so
 * each change builds a new instance. The short constructor starts from fixed empty defaults, and
 * copy derives a snapshot from an existing one, taking each field from its argument or from the
 * old state under a bitmask. conn, values, switches and dtc are null-checked; the other object
 * fields may be null, and equals, hashCode and toString cover all seventeen fields.
 */
package app.obd;

import app.common.TripStats;
import app.util.TextFormat;
import kotlin.jvm.internal.Intrinsics;
import java.util.Map;

public final class ObdState {
    /**
     * Declared first, but passed sixteenth to the constructor and placed after rawReply in equals,
     * hashCode and toString.
     */
    public final TripStats trip;
    public final ConnectionState conn;
    public final String deviceName;
    public final String deviceAddress;
    public final String message;
    public final String protocol;
    public final String voltage;
    public final String ecuId;
    /**
     * Live readings keyed by sensor key; GaugeCatalog reads it to decide which guarded gauges to
     * show.
     */
    public final Map values;
    public final Map switches;
    /**
     * Nullable fuel data. GaugeCatalog hides the computed fuel gauges when this or its consumption
     * is null and running(values) is false.
     */
    public final TripData fuel;
    public final TrimData trim;
    /**
     * Sample rate; the short constructor sets it to 0.0.
     */
    public final double rateHz;
    public final String timing;
    public final DtcState dtc;
    public final String rawReply;
    /**
     * Only the full constructor sets this from an argument: copy always carries over state.ecuIds,
     * and the short constructor sets null.
     */
    public final String ecuIds;

    public ObdState(ConnectionState conn, String deviceName, String deviceAddress, String message, String protocol, String voltage, String ecuId, Map values, Map switches, TripData tripData, TrimData trimData, double rateHz, String timing, DtcState dtc, String rawReply, TripStats trip, String ecuIds) {
        Intrinsics.checkNotNullParameter(conn, "conn");
        Intrinsics.checkNotNullParameter(values, "values");
        Intrinsics.checkNotNullParameter(switches, "switches");
        Intrinsics.checkNotNullParameter(dtc, "dtc");
        this.conn = conn;
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.message = message;
        this.protocol = protocol;
        this.voltage = voltage;
        this.ecuId = ecuId;
        this.values = values;
        this.switches = switches;
        this.fuel = tripData;
        this.trim = trimData;
        this.rateHz = rateHz;
        this.timing = timing;
        this.dtc = dtc;
        this.rawReply = rawReply;
        this.trip = trip;
        this.ecuIds = ecuIds;
    }

    // Set bits of mask replace the matching arguments with their defaults.
    public ObdState(ConnectionState connectionState, String deviceName, String deviceAddress, String message, int mask) {
        // Example: mask = 15 gives an IDLE state with no device name, address or message. mask = 0 uses
        // all four arguments. The remaining fields start out fixed, with rate 0.0 and a DtcState
        // that is not loading and holds no codes, error or clear result.
        this((mask & 1) != 0 ? ConnectionState.IDLE : connectionState, (mask & 2) != 0 ? null : deviceName, (mask & 4) != 0 ? null : deviceAddress, (mask & 8) != 0 ? null : message, null, null, null, kotlin.collections.MapsKt.emptyMap(), kotlin.collections.MapsKt.emptyMap(), null, null, 0.0d, null, new DtcState(null, null, null, 15), null, null, null);
    }

    // Set bits of mask keep the value from state instead of the matching argument.
    public static ObdState copy(ObdState state, ConnectionState conn, String message, String protocol, String voltage, String ecuId, Map values, Map switches, TripData fuel, TrimData trim, double rateHz, String timing, DtcState dtc, String rawReply, TripStats trip, int mask) {
        // Bits follow field order: 0x1 conn, 0x8 message, 0x10 protocol and so on up to 0x8000
        // trip. Example: to change only values, pass mask 0xFF7F (every bit but 0x80) so that all
        // other fields come from state.
        ConnectionState newConn = (mask & 1) != 0 ? state.conn : conn;
        // deviceName and deviceAddress always come from state; bits 0x2 and 0x4 are never read.
        String deviceName = state.deviceName;
        String deviceAddress = state.deviceAddress;
        String newMessage = (mask & 8) != 0 ? state.message : message;
        String newProtocol = (mask & 0x10) != 0 ? state.protocol : protocol;
        String newVoltage = (mask & 0x20) != 0 ? state.voltage : voltage;
        String newEcuId = (mask & 0x40) != 0 ? state.ecuId : ecuId;
        Map newValues = (mask & 0x80) != 0 ? state.values : values;
        Map newSwitches = (mask & 0x100) != 0 ? state.switches : switches;
        TripData newFuel = (mask & 0x200) != 0 ? state.fuel : fuel;
        TrimData newTrim = (mask & 0x400) != 0 ? state.trim : trim;
        double newRateHz = (mask & 0x800) != 0 ? state.rateHz : rateHz;
        String newTiming = (mask & 0x1000) != 0 ? state.timing : timing;
        DtcState newDtc = (mask & 0x2000) != 0 ? state.dtc : dtc;
        String newRawReply = (mask & 0x4000) != 0 ? state.rawReply : rawReply;
        TripStats newTrip = (mask & 0x8000) != 0 ? state.trip : trip;
        // The checks run after the mask is applied, so a null argument is accepted when its bit
        // selects the value from state.
        Intrinsics.checkNotNullParameter(newConn, "conn");
        Intrinsics.checkNotNullParameter(newValues, "values");
        Intrinsics.checkNotNullParameter(newSwitches, "switches");
        Intrinsics.checkNotNullParameter(newDtc, "dtc");
        return new ObdState(newConn, deviceName, deviceAddress, newMessage, newProtocol, newVoltage, newEcuId, newValues, newSwitches, newFuel, newTrim, newRateHz, newTiming, newDtc, newRawReply, newTrip, state.ecuIds);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ObdState)) {
            return false;
        }
        ObdState other = (ObdState) obj;
        // rateHz is compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
        return this.conn == other.conn && Intrinsics.areEqual(this.deviceName, other.deviceName) && Intrinsics.areEqual(this.deviceAddress, other.deviceAddress) && Intrinsics.areEqual(this.message, other.message) && Intrinsics.areEqual(this.protocol, other.protocol) && Intrinsics.areEqual(this.voltage, other.voltage) && Intrinsics.areEqual(this.ecuId, other.ecuId) && Intrinsics.areEqual(this.values, other.values) && Intrinsics.areEqual(this.switches, other.switches) && Intrinsics.areEqual(this.fuel, other.fuel) && Intrinsics.areEqual(this.trim, other.trim) && Double.compare(this.rateHz, other.rateHz) == 0 && Intrinsics.areEqual(this.timing, other.timing) && Intrinsics.areEqual(this.dtc, other.dtc) && Intrinsics.areEqual(this.rawReply, other.rawReply) && Intrinsics.areEqual(this.trip, other.trip) && Intrinsics.areEqual(this.ecuIds, other.ecuIds);
    }

    @Override
    public final int hashCode() {
        // conn, values and switches are hashed without null checks because the constructor rejects
        // null for them.
        int hashCode = this.conn.hashCode() * 31;
        String string = this.deviceName;
        int h1 = (hashCode + (string == null ? 0 : string.hashCode())) * 31;
        String string2 = this.deviceAddress;
        int h2 = (h1 + (string2 == null ? 0 : string2.hashCode())) * 31;
        String string3 = this.message;
        int h3 = (h2 + (string3 == null ? 0 : string3.hashCode())) * 31;
        String string4 = this.protocol;
        int h4 = (h3 + (string4 == null ? 0 : string4.hashCode())) * 31;
        String string5 = this.voltage;
        int h5 = (h4 + (string5 == null ? 0 : string5.hashCode())) * 31;
        String string6 = this.ecuId;
        int h6 = (h5 + (string6 == null ? 0 : string6.hashCode())) * 31;
        int h7 = (this.values.hashCode() + h6) * 31;
        int h8 = (this.switches.hashCode() + h7) * 31;
        int h9 = (h8 + (this.fuel == null ? 0 : this.fuel.hashCode())) * 31;
        int h10 = (h9 + (this.trim == null ? 0 : this.trim.hashCode())) * 31;
        int hashCode2 = 0;
        // rateHz is folded in between trim and timing, which matches the field order used by
        // equals.
        int a5 = TextFormat.mixDouble(this.rateHz, h10, 31);
        String string7 = this.timing;
        int hashCode3 = (this.dtc.hashCode() + ((a5 + (string7 == null ? 0 : string7.hashCode())) * 31)) * 31;
        String string8 = this.rawReply;
        int hashCode4 = (hashCode3 + (string8 == null ? 0 : string8.hashCode())) * 31;
        TripStats tripStats = this.trip;
        if (tripStats != null) {
            hashCode2 = tripStats.hashCode();
        }
        // A null trip or ecuIds contributes 0; ecuIds is folded in last.
        return (hashCode4 + hashCode2) * 31 + (this.ecuIds == null ? 0 : this.ecuIds.hashCode());
    }

    @Override
    public final String toString() {
        return "ObdState(conn=" + this.conn + ", deviceName=" + this.deviceName + ", deviceAddress=" + this.deviceAddress + ", message=" + this.message + ", protocol=" + this.protocol + ", voltage=" + this.voltage + ", ecuId=" + this.ecuId + ", values=" + this.values + ", switches=" + this.switches + ", fuel=" + this.fuel + ", trim=" + this.trim + ", rateHz=" + this.rateHz + ", timing=" + this.timing + ", dtc=" + this.dtc + ", rawReply=" + this.rawReply + ", trip=" + this.trip + ", ecuIds=" + this.ecuIds + ")";
    }
}
