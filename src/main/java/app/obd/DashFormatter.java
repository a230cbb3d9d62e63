/*
 * Formats and looks up dashboard values: formatMetric renders a number per a DashMetric, and
 * readMetric fetches the raw value from an ObdState.
 */
package app.obd;

import kotlin.jvm.internal.Intrinsics;

public final class DashFormatter {
    /**
     * decimals sets the fraction digits; a plus sign is added only for signed positives, e.g.
     * decimals 1 and 2.345 give +2.3.
     */
    public static String formatMetric(DashMetric m, double val) {
        Intrinsics.checkNotNullParameter(m, "m");
        String sign = "";
        if (m.signed && val > 0.0) {
            sign = "+";
        }
        String numberPart = String.format("%." + m.decimals + "f", Double.valueOf(val));
        return sign + numberPart;
    }

    /**
     * avg, trip_kmpl and inst come from s.trip and give null without a trip; every other key reads
     * s.values.
     */
    public static Double readMetric(ObdState s, String key) {
        Intrinsics.checkNotNullParameter(s, "s");
        Intrinsics.checkNotNullParameter(key, "key");
        switch (key) {
            case "avg":
                return s.trip == null ? null : s.trip.avgKmpl;
            case "trip_kmpl":
                return s.trip == null ? null : s.trip.tripKmpl;
            case "inst":
                return s.trip == null ? null : s.trip.instKmpl;
            default:
                return (Double) s.values.get(key);
        }
    }
}
