/*
 * Builds the dashboard gauge list for one client and answers queries over it. The constructor
 * combines three computed fuel-consumption metrics with one metric per sensor in the client's PID
 * list, takes short labels and decimal counts from the static tables, sorts the result and indexes
 * it by key. visibleGauges filters the list against a live ObdState, pickFavorites fills up to
 * four favorite keys, and roundedValue reads a metric through DashFormatter and rounds it to its
 * gauge's decimals. gauges, gaugesByKey and computedKeys are set once in the constructor and only
 * read afterwards.
 */
package app.obd;

import app.common.IndexedComparator;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class GaugeCatalog {
    public static final DashFormatter Companion = new DashFormatter();
    /**
     * Short dashboard label per sensor key; for keys not listed, the constructor falls back to the
     * sensor label in upper case. The map is held as Object and cast to Map where it is read.
     */
    public static final Object shortLabels;
    /**
     * Decimal counts that override a sensor's own; for example, injector1 is shown with 2 decimals
     * whatever its SensorDef says.
     */
    public static final Object decimals;
    public static final List<String> defaultGauges = kotlin.collections.CollectionsKt.listOf(new String[]{"ect", "volt", "iat", "avg"});
    public static final List<String> quickGauges = kotlin.collections.CollectionsKt.listOf(new String[]{"rpm", "speed", "ect", "volt"});
    public final List gauges;
    public final LinkedHashMap gaugesByKey;

    static {
        shortLabels = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair("ect", "ECT"), new kotlin.Pair("iat", "IAT"), new kotlin.Pair("volt", "BATT"), new kotlin.Pair("rpm", "RPM"), new kotlin.Pair("speed", "SPEED"), new kotlin.Pair("map", "MAP"), new kotlin.Pair("tps", "TPS"), new kotlin.Pair("maf", "MAF"), new kotlin.Pair("timing", "TIMING"), new kotlin.Pair("bar", "BARO"), new kotlin.Pair("stft1", "STFT"), new kotlin.Pair("ltft1", "LTFT"), new kotlin.Pair("ttft1", "TRIM"), new kotlin.Pair("stft2", "STFT B2"), new kotlin.Pair("ltft2", "LTFT B2"), new kotlin.Pair("ttft2", "TRIM B2"), new kotlin.Pair("o2_b1s1", "O2 S1"), new kotlin.Pair("o2_b1s2", "O2 S2"), new kotlin.Pair("o2_b2s1", "O2 B2S1"), new kotlin.Pair("o2_b2s2", "O2 B2S2"), new kotlin.Pair("injector1", "INJ"), new kotlin.Pair("injector2", "INJ B2"), new kotlin.Pair("fuel_level", "BENSIN"), new kotlin.Pair("load", "LOAD"), new kotlin.Pair("idle_target", "IDLE"), new kotlin.Pair("tps_volt", "TPS V"), new kotlin.Pair("iac_pos", "IAC"), new kotlin.Pair("iac_flow", "IAC FLOW"), new kotlin.Pair("purge", "PURGE"), new kotlin.Pair("tank_press", "TANK"), new kotlin.Pair("egr", "EGR"), new kotlin.Pair("evap_temp", "EVAP"), new kotlin.Pair("oil", "OLI"), new kotlin.Pair("oil_temp", "OLI"), new kotlin.Pair("rel_tps", "TPS REL"), new kotlin.Pair("amb_temp", "LUAR"), new kotlin.Pair("abs_load", "LOAD ABS")});
        decimals = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair("volt", 1), new kotlin.Pair("maf", 1), new kotlin.Pair("injector1", 2), new kotlin.Pair("injector2", 2)});
    }

    public GaugeCatalog(ObdClient client) {
        // Computed fuel-economy gauges first, then one gauge per PID the client reports.
        List builder = kotlin.collections.CollectionsKt.createListBuilder();
        // The three computed metrics pass false for the last (guard) argument, so the disconnected
        // branch of visibleGauges keeps them.
        builder.add(new DashMetric("avg", "Rata-rata BBM (AVG)", "AVG", "km/L", 1, false, false));
        builder.add(new DashMetric("inst", "Konsumsi sesaat", "INST", "km/L", 1, false, false));
        builder.add(new DashMetric("trip_kmpl", "Konsumsi perjalanan ini", "TRIP", "km/L", 1, false, false));
        Iterator it = client.getPidList().iterator();
        while (it.hasNext()) {
            SensorDef sensor = (SensorDef) it.next();
            String key = sensor.key;
            String str = (String) ((Map) shortLabels).get(key);
            if (str == null) {
                // Locale.ROOT keeps the upper-casing independent of the device language.
                String upperCase = sensor.label.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                str = upperCase;
            }
            Integer override = (Integer) ((Map) decimals).get(sensor.key);
            builder.add(new DashMetric(key, sensor.label, str, sensor.unit, override != null ? override.intValue() : sensor.decimals, sensor.signed, sensor.guard));
        }
        // The final order comes from IndexedComparator(5) and can differ from the order added
        // above; sortedWith returns a new list.
        List sorted = kotlin.collections.CollectionsKt.sortedWith(kotlin.collections.CollectionsKt.build(builder), new IndexedComparator(5));
        this.gauges = sorted;
        // Must name the same keys as the three computed metrics, because visibleGauges uses it to
        // apply the fuel-data rule.
        this.computedKeys = kotlin.collections.SetsKt.setOf(new String[]{"avg", "inst", "trip_kmpl"});
        List list = sorted;
        // Sized from the gauge count so all entries fit without rehashing, and never below 16.
        int capacity = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        for (Object element : list) {
            // Entries keep the sorted order. If two metrics share a key, the later one replaces
            // the value, but the key keeps its first position.
            linkedHashMap.put(((DashMetric) element).key, element);
        }
        this.gaugesByKey = linkedHashMap;
    }

    public final Set computedKeys;

    public final ArrayList visibleGauges(ObdState s) {
        Intrinsics.checkNotNullParameter(s, "s");
        Iterable all;
        Map values;
        TripData fuel;
        // The live filter needs both a CONNECTED state and a non-empty values map; otherwise the
        // plain filter below runs.
        if (s.conn == ConnectionState.CONNECTED && !s.values.isEmpty()) {
            // With live data, hide guarded gauges without a value and fuel gauges without fuel data.
            all = this.gauges;
            values = s.values;
            fuel = s.fuel;
            ArrayList result = new ArrayList();
            Iterator it = all.iterator();
            while (it.hasNext()) {
                Object element = it.next();
                boolean keep = true;
                DashMetric dashMetric = (DashMetric) element;
                // values.get returns null both for a missing key and for a key mapped to null, so
                // either case hides a guarded gauge.
                if (dashMetric.guard && values.get(dashMetric.key) == null) {
                    keep = false;
                } else if (this.computedKeys.contains(dashMetric.key) && (fuel == null ? null : fuel.consumption) == null && !TelemetryCompanion.running(values)) {
                    keep = false;
                }
                if (keep) {
                    result.add(element);
                }
            }
            return result;
        }
        // Without live data, only unguarded gauges are listed, and these include the computed
        // ones.
        Iterable iterable = this.gauges;
        ArrayList result = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            if (!((DashMetric) element).guard) {
                result.add(element);
            }
        }
        return result;
    }

    public final DashMetric findGauge(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return (DashMetric) this.gaugesByKey.get(key);
    }

    // Keeps up to four known saved keys, topped up from the defaults.
    public final List<String> pickFavorites(List<String> saved, List<String> defaults) {
        Intrinsics.checkNotNullParameter(defaults, "defaults");
        Iterable iterable = saved;
        ArrayList filtered = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            // Saved keys with no gauge are dropped; the rest keep their order, including any
            // duplicates.
            if (this.gaugesByKey.containsKey((String) element)) {
                filtered.add(element);
            }
        }
        ArrayList picked = new ArrayList(kotlin.collections.CollectionsKt.take(filtered, 4));
        Iterable iterable3 = this.gauges;
        ArrayList items = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable3, 10));
        Iterator it2 = iterable3.iterator();
        while (it2.hasNext()) {
            items.add(((DashMetric) it2.next()).key);
        }
        // Candidates are the defaults, then every gauge key in sorted order; defaults are not
        // checked against gaugesByKey. Example: saved [rpm, x, ect] with rpm and ect known and
        // defaults [ect, volt, iat, avg] gives [rpm, ect, volt, iat].
        Iterator it3 = ((ArrayList) kotlin.collections.CollectionsKt.plus(defaults, items)).iterator();
        while (it3.hasNext()) {
            Object element = it3.next();
            String key = (String) element;
            // The size check runs before each add, so the list stops at four. It is shorter only
            // when fewer distinct candidates exist.
            if (picked.size() >= 4) {
                break;
            }
            if (!picked.contains(key)) {
                picked.add(key);
            }
        }
        return picked;
    }

    public final Double roundedValue(ObdState s, String key) {
        Intrinsics.checkNotNullParameter(s, "s");
        Intrinsics.checkNotNullParameter(key, "key");
        Companion.getClass();
        Double raw = DashFormatter.readMetric(s, key);
        if (raw == null) {
            return null;
        }
        double value = raw.doubleValue();
        DashMetric metric = findGauge(key);
        // Keys with no gauge round to 2 decimals. Example: 13.678 with decimals 1 gives factor 10,
        // and Math.round(136.78) = 137 gives a result of 13.7.
        double factor = Math.pow(10.0d, metric == null ? 2 : metric.decimals);
        return Double.valueOf(Math.round(value * factor) / factor);
    }
}
