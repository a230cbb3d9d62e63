/*
 * Turns raw trouble-code rows and a few live readings (coolant temperature, battery voltage, fuel
 * trim, engine running) into one DtcSummary for display. buildSummary drops empty rows, groups the
 * rest by code string and assesses each row from the SocketConstants.LAZY_UUIDS table, the
 * LazyHolder.lazyValue description table, or rules keyed on the code's characters. It keeps one
 * assessment per code, then adds reading-based warnings and notes. It takes the highest severity
 * across codes and warnings and picks a headline pair of Indonesian texts from it. The class holds
 * no mutable state.
 */
package app.obd;

import diag.DtcState;
import diag.DtcStatus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public abstract class DtcSummarizer {
    /**
     * Codes that append a do-not-switch-off sentence to the ordinal 3 headline; a code counts only
     * when its final severity is at least SAFE.
     */
    public static final Set<String> criticalCodes = kotlin.collections.SetsKt.setOf(new String[]{"P0616", "P0617", "P1614", "P1621", "P1622", "P1623", "P1625"});

    /**
     * True only when some assessment's code string equals code and DtcStatus reports it CURRENT; a
     * stored or pending occurrence of the same code does not count, and an empty list gives false.
     */
    public static boolean hasCurrentCode(List<DtcAssessment> list, String code) {
        if (!list.isEmpty()) {
            for (DtcAssessment dtcAssessment : list) {
                if (Intrinsics.areEqual(dtcAssessment.code.toCode(), code) && DtcStatus.statusOf(dtcAssessment.code) == DtcState.CURRENT) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null only when dtcs is null and all three readings are missing; an empty but
     * non-null dtcs list still yields a summary. Warnings are added in the order coolant, battery,
     * fuel trim. Notes are added in the order coolant sensor, fuel trim, speed sensor, fail-safe,
     * then the two general reminders.
     */
    public static DtcSummary buildSummary(SummaryInput input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Integer fuelTrimPct = input.fuelTrimPct;
        Double batteryV = input.batteryV;
        Integer coolantC = input.coolantC;
        boolean hasReadings = coolantC != null || batteryV != null || fuelTrimPct != null;
        Iterable dtcs = input.dtcs;
        if (dtcs == null && !hasReadings) {
            return null;
        }
        // A null list is treated as empty so the readings-only path runs through the same code;
        // dtcs itself is checked again later to tell codes-not-read from no-codes.
        Iterable currentDtcs = dtcs == null ? kotlin.collections.CollectionsKt.emptyList() : dtcs;
        ArrayList arrayList = new ArrayList();
        for (Object obj : currentDtcs) {
            RawDtc rawDtc = (RawDtc) obj;
            // Rows whose high and low fields are both zero carry no code and are dropped before
            // grouping.
            if (rawDtc.high != 0 || rawDtc.low != 0) {
                arrayList.add(obj);
            }
        }
        // LinkedHashMap keeps groups in the order each code string first appears, and duplicate
        // rows of one code share one list.
        Map grouped = new LinkedHashMap();
        for (Object obj2 : arrayList) {
            RawDtc rawDtc2 = (RawDtc) obj2;
            String toCode = rawDtc2.toCode();
            Object obj3 = grouped.get(toCode);
            if (obj3 == null) {
                obj3 = new ArrayList();
                grouped.put(toCode, obj3);
            }
            ((List) obj3).add(obj2);
        }
        Iterable groups = grouped.values();
        ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(groups, 10));
        Iterator iterator = groups.iterator();
        while (iterator.hasNext()) {
            Iterable iterable = (Iterable) iterator.next();
            ArrayList arrayList3 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator iterator2 = iterable.iterator();
            while (iterator2.hasNext()) {
                RawDtc dtcRow = (RawDtc) iterator2.next();
                Intrinsics.checkNotNullParameter(dtcRow, "dtc");
                String faultCode = dtcRow.toCode();
                kotlin.Lazy suzukiTable = SocketConstants.LAZY_UUIDS;
                Intrinsics.checkNotNullParameter(faultCode, "code");
                // First choice is a SuzukiDtc entry, which supplies every field and marks the info
                // as known (last argument true).
                SuzukiDtc e = (SuzukiDtc) ((Map) SocketConstants.LAZY_UUIDS.getValue()).get(faultCode);
                DtcInfo dtcInfo;
                if (e != null) {
                    dtcInfo = new DtcInfo(e.severity, e.system, e.name, e.impact, e.advice, e.failSafe, true);
                } else {
                    // Otherwise the description comes from the LazyHolder.lazyValue map, or is
                    // synthesised below when that misses too; severity then comes from rules, and
                    // known is false.
                    String str = (String) ((Map) LazyHolder.lazyValue.getValue()).get(faultCode);
                    if (str == null) {
                        if (faultCode.length() != 5) {
                            str = "Kode tidak dikenal";
                        } else {
                            char charAt = faultCode.charAt(0);
                            // The first letter picks the system text: B body, C chassis, P
                            // powertrain, and any other letter network.
                            String str3 = charAt != 'B' ? charAt != 'C' ? charAt != 'P' ? "Network (komunikasi antar modul)" : "Powertrain (mesin/transmisi)" : "Chassis (rem/ABS/suspensi)" : "Body (airbag/AC/kelistrikan bodi)";
                            // For P codes, a second character of 0 or 2 means generic, and 3 means
                            // generic only when the third character sorts at or above '4';
                            // anything else is Suzuki-specific. Examples: P1234 is specific, P3400
                            // is generic, P3300 is specific.
                            if (faultCode.charAt(0) == 'P') {
                                if (faultCode.charAt(1) == '0') {
                                    str = str3.concat(", kode generik (deskripsi belum ada di tabel)");
                                } else if (faultCode.charAt(1) != '2') {
                                    str = (faultCode.charAt(1) == '3' && faultCode.charAt(2) >= '4') ? str3.concat(", kode generik (deskripsi belum ada di tabel)") : str3.concat(", kode khusus pabrikan Suzuki (lihat manual servis)");
                                } else {
                                    str = str3.concat(", kode generik (deskripsi belum ada di tabel)");
                                }
                            } else if (faultCode.charAt(1) == '0') {
                                str = str3.concat(", kode generik (deskripsi belum ada di tabel)");
                            } else if (faultCode.charAt(1) == '3') {
                                str = str3.concat(", kode generik (deskripsi belum ada di tabel)");
                            } else {
                                str = str3.concat(", kode khusus pabrikan Suzuki (lihat manual servis)");
                            }
                        }
                    }
                    // The characters after the letter are parsed as hexadecimal; a non-hex suffix
                    // gives -1, which falls in neither STOP range. Example: P0100 parses to 256.
                    String substring = faultCode.substring(1);
                    Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                    Integer num = kotlin.text.StringsKt.toIntOrNull(substring, 16);
                    int intValue = num != null ? num.intValue() : -1;
                    String str4 = "Periksakan ke bengkel segera.";
                    if (faultCode.length() != 5) {
                        dtcInfo = new DtcInfo(Severity.SOON, "Tidak dikenal", str, "Tingkat keparahan kode ini belum dipetakan di manual.", "Periksakan ke bengkel.", null, false);
                    } else {
                        if (faultCode.charAt(0) == 'P') {
                            // The two ranges are half-open on the parsed value, 535 to 536 and
                            // 1312 to 1316. P0100 (256) misses both and, with second character 0,
                            // takes the generic SOON branch.
                            if ((535 <= intValue && intValue < 537) || (1312 <= intValue && intValue < 1317)) {
                                dtcInfo = new DtcInfo(Severity.STOP, "Mesin", str, "Risiko kerusakan mesin (suhu/tekanan oli).", "Tepikan, matikan mesin, cek oli & air radiator, hubungi bengkel.", null, false);
                            } else if (faultCode.charAt(1) == '1') {
                                dtcInfo = new DtcInfo(Severity.SOON, "Powertrain", str, "Kode khusus Suzuki di luar tabel manual.", "Periksakan ke bengkel resmi untuk diagnosis.", null, false);
                            } else {
                                dtcInfo = new DtcInfo(Severity.SOON, "Powertrain", str, "Tingkat keparahan kode ini belum dipetakan di manual.", "Periksakan ke bengkel segera; jangan dipacu.", null, false);
                            }
                        } else if (faultCode.charAt(0) == 'C') {
                            dtcInfo = new DtcInfo(Severity.SOON, "Chassis (rem/ABS)", str, "Sistem rem/ABS atau suspensi bermasalah.", "Jaga jarak lebih jauh, rem lebih awal. Ke bengkel segera.", null, false);
                        } else if (faultCode.charAt(0) == 'B') {
                            dtcInfo = new DtcInfo(Severity.SAFE, "Body", str, "Kelistrikan bodi; umumnya tidak memengaruhi mesin.", "Periksakan saat servis. Jika menyangkut airbag, ke bengkel segera.", null, false);
                        } else {
                            dtcInfo = new DtcInfo(Severity.SOON, "Jaringan modul", str, "Komunikasi antar modul bermasalah.", str4, null, false);
                        }
                    }
                }
                // Status ordinal 2 softens the severity and adds a waiting note. Ordinal 3 keeps
                // it unchanged with no note. Any other status becomes INFO with a history note.
                int ordinal = DtcStatus.statusOf(dtcRow).ordinal();
                Severity severity = dtcInfo.severity;
                String str2;
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        // only stored: shown as history
                        severity = Severity.INFO;
                        str2 = "Riwayat; saat ini normal. Terhapus otomatis setelah 40 siklus pemanasan tanpa muncul lagi.";
                    } else {
                        str2 = null;
                    }
                } else {
                    // not yet confirmed: one step milder, but at least SAFE
                    int ordinal2 = severity.ordinal();
                    if (ordinal2 != 3) {
                        if (ordinal2 == 4) {
                            severity = Severity.SOON;
                        }
                    } else {
                        severity = Severity.SAFE;
                    }
                    if (severity.compareTo(Severity.SAFE) < 0) {
                        severity = Severity.SAFE;
                    }
                    str2 = "Terdeteksi 1×, menunggu konfirmasi di siklus berkendara berikutnya.";
                }
                // This runs after the status step, so a latched row left at SAFE, including one
                // the pending rule lowered, is lifted to SOON; other severities pass through.
                Severity finalSeverity = DtcStatus.isLatched(dtcRow) && severity == Severity.SAFE ? Severity.SOON : severity;
                arrayList3.add(new DtcAssessment(dtcRow, finalSeverity, dtcInfo.system, dtcInfo.description, dtcInfo.impact, dtcInfo.advice, dtcInfo.failSafe, dtcInfo.known, str2));
            }
            // keep the entry with the highest severity and status per code
            Iterator it = arrayList3.iterator();
            // A group is never empty, because each list is created when its first row is added, so
            // this throw is not reached.
            if (!it.hasNext()) {
                throw new NoSuchElementException();
            }
            Object next = it.next();
            if (it.hasNext()) {
                DtcAssessment dtcA = (DtcAssessment) next;
                // Weight is severity ordinal × 4 plus status ordinal, and only a strictly larger
                // weight replaces the best, so ties keep the earliest row. Example: severity 3
                // with status 2 weighs 14 and beats severity 2 with status 3 at 11. Severity
                // outranks status while status ordinals stay below 4.
                int severityWeight = dtcA.severity.ordinal() * 4;
                DtcState treat = DtcStatus.statusOf(dtcA.code);
                int bestWeight = treat.ordinal() + severityWeight;
                do {
                    Object next2 = it.next();
                    DtcAssessment dtcB = (DtcAssessment) next2;
                    int severityWeight2 = dtcB.severity.ordinal() * 4;
                    DtcState treat2 = DtcStatus.statusOf(dtcB.code);
                    int weight2 = treat2.ordinal() + severityWeight2;
                    if (bestWeight < weight2) {
                        next = next2;
                        bestWeight = weight2;
                    }
                } while (it.hasNext());
            }
            arrayList2.add((DtcAssessment) next);
        }
        // The one-per-code list is ordered by app.common.IndexedComparator(4); every later check
        // and the returned list use this order.
        List sorted = kotlin.collections.CollectionsKt.sortedWith(arrayList2, new app.common.IndexedComparator(4));
        ArrayList warnings = new ArrayList();
        ArrayList notes = new ArrayList();
        Set<String> coolantSensorFaultCodes = kotlin.collections.SetsKt.setOf(new String[]{"P0117", "P0118"});
        // A current P0117 or P0118 makes the coolant reading suspect, so the temperature warnings
        // are skipped and a note is added instead.
        boolean coolantSensorFault = false;
        if (!sorted.isEmpty()) {
            for (Object obj : sorted) {
                DtcAssessment assessment = (DtcAssessment) obj;
                if (coolantSensorFaultCodes.contains(assessment.code.toCode()) && DtcStatus.statusOf(assessment.code) == DtcState.CURRENT) {
                    coolantSensorFault = true;
                    break;
                }
            }
        }
        boolean fanFault = hasCurrentCode(sorted, "P0480");
        if (coolantC != null && !coolantSensorFault) {
            // STOP at 110 °C or more, or from 105 °C when P0480 is current; SOON above 100.
            // Example: 107 °C is STOP with a current P0480 and SOON without it, while 100 °C gives
            // nothing.
            if (coolantC.intValue() >= 110 || (fanFault && coolantC.intValue() >= 105)) {
                warnings.add(new DashWarning(Severity.STOP, "Mesin overheat (" + coolantC + " °C). Tepikan, matikan mesin, jangan buka tutup radiator saat panas.", "ect_stop", "Peringatan. Mesin overheat, " + coolantC + " derajat. Tepikan dan matikan mesin."));
            } else if (coolantC.intValue() > 100) {
                warnings.add(new DashWarning(Severity.SOON, "Suhu mesin " + coolantC + " °C di atas normal (80–100 °C); kipas radiator mestinya menyala sejak 97,5 °C.", "ect_hot", "Suhu mesin " + coolantC + " derajat, di atas normal. Periksa kipas dan air radiator."));
            }
        }
        if (coolantSensorFault) {
            notes.add("Sensor suhu mesin rusak: angka suhu di layar tidak bisa dipercaya, pantau indikator suhu di panel.");
        }
        boolean engineRunning = input.engineRunning;
        // A running engine below 12.5 V or above 15.2 V gets the same SOON charge warning. An
        // engine that is off below 11 V gets a SAFE batt_low warning. Examples: 12.2 V running
        // warns, 12.2 V off does not, and 10.8 V off gives batt_low.
        if (batteryV != null) {
            if (batteryV.doubleValue() >= 12.5d || !engineRunning) {
                if (batteryV.doubleValue() > 15.2d && engineRunning) {
                    warnings.add(new DashWarning(Severity.SOON, "Tegangan " + String.format("%.1f", Arrays.copyOf(new Object[]{batteryV}, 1)) + " V saat mesin hidup (normal 13,5–14,7 V): pengisian aki/alternator bermasalah.", "charge", "Tegangan aki " + ObdMath.formatVolts(batteryV.doubleValue()) + " volt. Pengisian aki bermasalah, periksa alternator."));
                } else if (batteryV.doubleValue() < 11.0d && !engineRunning) {
                    warnings.add(new DashWarning(Severity.SAFE, "Aki lemah (" + String.format("%.1f", Arrays.copyOf(new Object[]{batteryV}, 1)) + " V, minimal 11 V): mesin mungkin sulit distarter.", "batt_low", "Aki lemah, " + ObdMath.formatVolts(batteryV.doubleValue()) + " volt."));
                }
            } else {
                warnings.add(new DashWarning(Severity.SOON, "Tegangan " + String.format("%.1f", Arrays.copyOf(new Object[]{batteryV}, 1)) + " V saat mesin hidup (normal 13,5–14,7 V): pengisian aki/alternator bermasalah.", "charge", "Tegangan aki " + ObdMath.formatVolts(batteryV.doubleValue()) + " volt. Pengisian aki bermasalah, periksa alternator."));
            }
        }
        String noSuffix = "";
        // Fuel trim is judged only while running with coolant at 80 °C or more; a missing coolant
        // reading counts as 0 and skips it. Beyond ±35 % gives a SOON warning whose cause text
        // depends on the sign, and beyond ±20 % only a note. Examples: +38 gives the lean warning,
        // −25 gives the note.
        if (fuelTrimPct != null && engineRunning && (coolantC != null ? coolantC.intValue() : 0) >= 80) {
            if (Math.abs(fuelTrimPct.intValue()) > 35) {
                warnings.add(new DashWarning(Severity.SOON, "Koreksi campuran bensin " + (fuelTrimPct.intValue() > 0 ? "+" : "") + fuelTrimPct + " % di luar batas ±35 %: " + (fuelTrimPct.intValue() > 0 ? "campuran kurus (cek kebocoran vakum/pompa bensin)." : "campuran kaya (cek injektor/sensor O2)."), "trim", "Campuran bensin tidak normal. Periksakan ke bengkel."));
            } else if (Math.abs(fuelTrimPct.intValue()) > 20) {
                notes.add("Koreksi campuran bensin " + fuelTrimPct + " % agak tinggi (normal ±20 %); pantau.");
            }
        }
        if (hasCurrentCode(sorted, "P0500")) {
            notes.add("Sensor kecepatan bermasalah: kecepatan, jarak trip, dan km/L di app tidak valid.");
        }
        // Each current code whose assessment carries a fail-safe text adds one note with that code
        // and text.
        List currentEmergency = new ArrayList();
        Iterator it3 = sorted.iterator();
        while (it3.hasNext()) {
            Object next3 = it3.next();
            DtcAssessment dtcAssessment = (DtcAssessment) next3;
            if (DtcStatus.statusOf(dtcAssessment.code) == DtcState.CURRENT && dtcAssessment.failSafe != null) {
                currentEmergency.add(next3);
            }
        }
        Iterator it4 = currentEmergency.iterator();
        while (it4.hasNext()) {
            DtcAssessment dtcAssessment2 = (DtcAssessment) it4.next();
            notes.add(dtcAssessment2.code.toCode() + " mode darurat ECM: " + dtcAssessment2.failSafe);
        }
        ArrayList dtcSeverities = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sorted, 10));
        Iterator itSorted = sorted.iterator();
        while (itSorted.hasNext()) {
            dtcSeverities.add(((DtcAssessment) itSorted.next()).severity);
        }
        ArrayList warningSeverities = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(warnings, 10));
        for (Object obj : warnings) {
            warningSeverities.add(((DashWarning) obj).severity);
        }
        // Worst is the highest ordinal across code and warning severities, with ties keeping the
        // first; with neither present it defaults to HEALTHY.
        Iterator it5 = kotlin.collections.CollectionsKt.plus(dtcSeverities, warningSeverities).iterator();
        Object obj4;
        if (!it5.hasNext()) {
            obj4 = null;
        } else {
            Object next4 = it5.next();
            if (it5.hasNext()) {
                Severity sev = (Severity) next4;
                int severityOrdinal = sev.ordinal();
                do {
                    Object next5 = it5.next();
                    Severity severity3 = (Severity) next5;
                    int currentSeverityOrdinal = severity3.ordinal();
                    if (severityOrdinal < currentSeverityOrdinal) {
                        next4 = next5;
                        severityOrdinal = currentSeverityOrdinal;
                    }
                } while (it5.hasNext());
            }
            obj4 = next4;
        }
        Severity worst = (Severity) obj4;
        if (worst == null) {
            worst = Severity.HEALTHY;
        }
        // Set when a code in criticalCodes has final severity at least SAFE; only the ordinal 3
        // headline reads it.
        boolean keepEngineRunning = false;
        if (!sorted.isEmpty()) {
            for (Object next6 : sorted) {
                DtcAssessment dtcAssessment3 = (DtcAssessment) next6;
                if (criticalCodes.contains(dtcAssessment3.code.toCode()) && dtcAssessment3.severity.compareTo(Severity.SAFE) >= 0) {
                    keepEngineRunning = true;
                    break;
                }
            }
        }
        kotlin.Pair pair;
        // At ordinal 0 the text also depends on whether dtcs was null, separating
        // codes-not-read-yet from no-codes-and-sensors-normal.
        switch (worst.ordinal()) {
            case 0:
                String bigTv = dtcs == null ? "Sensor normal" : "Mobil sehat";
                String smallTv = dtcs == null ? "Kode error belum dibaca." : "Tidak ada kode error dan sensor dalam batas normal.";
                pair = new kotlin.Pair(bigTv, smallTv);
                break;
            case 1:
                pair = new kotlin.Pair("Hanya riwayat error", "Kondisi saat ini normal. Kode lama tersimpan sebagai riwayat.");
                break;
            case 2:
                pair = new kotlin.Pair("Aman, jadwalkan servis", "Mobil laik jalan. Periksakan kode error ini saat servis berikutnya.");
                break;
            case 3:
                String smallTv2 = "Masih bisa ke bengkel terdekat hari ini: jalan pelan, hindari tol & beban berat.".concat(keepEngineRunning ? " Jangan matikan mesin sebelum sampai." : noSuffix);
                pair = new kotlin.Pair("Segera ke bengkel", smallTv2);
                break;
            case 4:
                pair = new kotlin.Pair("Berhenti, jangan lanjutkan perjalanan", "Tepikan di tempat aman, matikan mesin, hubungi bengkel atau derek.");
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        String bigTv2 = (String) pair.getFirst();
        String smallTv3 = (String) pair.getSecond();
        // The two general reminders come last and only when at least one code remains.
        if (!sorted.isEmpty()) {
            notes.add("Jika lampu check engine berkedip: kurangi kecepatan dan berhenti di tempat aman.");
            notes.add("Catat kode sebelum melepas aki: kode ikut terhapus.");
        }
        return new DtcSummary(worst, bigTv2, smallTv3, sorted, warnings, notes);
    }
}
