/*
 * Holds a fixed table of OBD-II PID definitions with the data byte count for each code, plus
 * helpers that choose which PIDs to poll, pack them into frames, and turn the adapter's hex text
 * replies into byte blocks. The tables are built once by static initializers, which Java runs in
 * textual order. That order matters because pidsByNumber and selectedPids read pids, so pids must
 * be declared above them. A caller typically narrows selectedPids with selectPids against the
 * codes the vehicle supports, then splits the result with groupPids. Reply text later goes to
 * parseResponseLines or, for trouble codes, to parseValues, and parseHexBytes and isHexDigit do
 * the byte-level checks for both parsers.
 */
package app.obd;

import app.diag.convert.ValueTransform;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registri PID OBD-II: daftar PID, jumlah byte data per PID, perintah
 * init ELM327, pengelompokan frame, dan pengurai respons hex.
 */
public final class ObdPidRegistry {
    /**
     * Every field and method in the class is static, so this instance carries no state of its own.
     */
    public static final ObdPidRegistry INSTANCE = new ObdPidRegistry();

    /**
     * Daftar semua PID yang dikenal.
     */
    public static final List<PidDefinition> pids = kotlin.collections.CollectionsKt.listOf(new PidDefinition[]{
        new PidDefinition("rpm", 0x0C, "RPM", "rpm", 0, true, false,
                new ValueTransform(10), 64),
        new PidDefinition("speed", 0x0D, "Kecepatan", "km/j", 0, true, false,
                new ValueTransform(12), 64),
        new PidDefinition("maf", 0x10, "Aliran udara (MAF)", "g/s", 2, true, false,
                new ValueTransform(24), 64),
        new PidDefinition("stft1", 0x06, "STFT B1", "%", 1, true, true,
                TrimMapper.INSTANCE),
        new PidDefinition("ltft1", 0x07, "LTFT B1", "%", 1, true, true,
                TrimFunction.INSTANCE),
        new PidDefinition("ect", 0x05, "ECT", "\u00b0C", 0, true, false,
                new ValueTransform(28), 64),
        new PidDefinition("load", 0x04, "Beban mesin", "%", 1, false, false,
                PctFunction.INSTANCE, 96),
        new PidDefinition("tps", 0x11, "TPS absolut", "%", 1, false, false,
                PctFunctionAlt.INSTANCE, 96),
        new PidDefinition("rel_tps", 0x45, "TPS relatif", "%", 1, false, false,
                PctFunctionSecond.INSTANCE, 96),
        new PidDefinition("map", 0x0B, "MAP", "kPa", 0, false, false,
                new ValueTransform(29), 96),
        new PidDefinition("iat", 0x0F, "IAT", "\u00b0C", 0, false, false,
                new MappingLambda(0), 96),
        new PidDefinition("timing", 0x0E, "Timing pengapian", "\u00b0", 1, false, false,
                new MappingLambda(1), 96),
        new PidDefinition("stft2", 0x08, "STFT B2", "%", 1, false, true,
                StftB2Mapper.INSTANCE, 32),
        new PidDefinition("ltft2", 0x09, "LTFT B2", "%", 1, false, true,
                LtftB2Mapper.INSTANCE, 32),
        new PidDefinition("fuel_press", 0x0A, "Tekanan bensin", "kPa", 0, false, false,
                new MappingLambda(3), 96),
        new PidDefinition("fuel_sys", 0x03, "Status fuel system", "1=OL 2=CL", 0, false, false,
                new MappingLambda(4), 96),
        new PidDefinition("o2_b1s1", 0x14, "O2 B1S1", "V", 3, false, false,
                new MappingLambda(5), 96),
        new PidDefinition("o2_b1s2", 0x15, "O2 B1S2", "V", 3, false, false,
                new ValueTransform(21), 96),
        new PidDefinition("o2_b1s3", 0x16, "O2 B1S3", "V", 3, false, false,
                new MappingLambda(2), 96),
        new PidDefinition("o2_b1s4", 0x17, "O2 B1S4", "V", 3, false, false,
                new MappingLambda(7), 96),
        new PidDefinition("o2_b2s1", 0x18, "O2 B2S1", "V", 3, false, false,
                new MappingLambda(8), 96),
        new PidDefinition("o2_b2s2", 0x19, "O2 B2S2", "V", 3, false, false,
                new MappingLambda(9), 96),
        new PidDefinition("lambda_s1", 0x24, "Lambda O2S1", "\u03bb", 3, false, false,
                WFunction.INSTANCE, 96),
        new PidDefinition("o2s1_wv", 0x24, "Tegangan O2S1 (wide)", "V", 3, false, false,
                new MappingLambda(10), 96),
        new PidDefinition("lambda_s2", 0x25, "Lambda O2S2", "\u03bb", 3, false, false,
                WeightSum.INSTANCE, 96),
        new PidDefinition("lambda_s1c", 0x34, "Lambda O2S1 (arus)", "\u03bb", 3, false, false,
                WeightSumAlt.INSTANCE, 96),
        new PidDefinition("o2s1_ma", 0x34, "Arus O2S1", "mA", 3, false, true,
                new MappingLambda(11), 32),
        new PidDefinition("lambda_s2c", 0x35, "Lambda O2S2 (arus)", "\u03bb", 3, false, false,
                WeightSumB.INSTANCE, 96),
        new PidDefinition("cmd_lambda", 0x44, "Lambda diperintah", "\u03bb", 3, false, false,
                WeightSumC.INSTANCE, 96),
        new PidDefinition("cat_b1s1", 0x3C, "Suhu katalis B1S1", "\u00b0C", 0, false, false,
                new MappingLambda(12), 96),
        new PidDefinition("cat_b2s1", 0x3D, "Suhu katalis B2S1", "\u00b0C", 0, false, false,
                new MappingLambda(13), 96),
        new PidDefinition("cat_b1s2", 0x3E, "Suhu katalis B1S2", "\u00b0C", 0, false, false,
                new ValueTransform(11), 96),
        new PidDefinition("cat_b2s2", 0x3F, "Suhu katalis B2S2", "\u00b0C", 0, false, false,
                new ValueTransform(13), 96),
        new PidDefinition("volt", 0x42, "Voltase ECU", "V", 2, false, false,
                new ValueTransform(14), 96),
        new PidDefinition("abs_load", 0x43, "Beban absolut", "%", 1, false, false,
                new ValueTransform(15), 96),
        new PidDefinition("tps_b", 0x47, "TPS absolut B", "%", 1, false, false,
                PctMapperA.INSTANCE, 96),
        new PidDefinition("tps_c", 0x48, "TPS absolut C", "%", 1, false, false,
                PctMapperB.INSTANCE, 96),
        new PidDefinition("pedal_d", 0x49, "Pedal gas D", "%", 1, false, false,
                PctMapperC.INSTANCE, 96),
        new PidDefinition("pedal_e", 0x4A, "Pedal gas E", "%", 1, false, false,
                PctMapperD.INSTANCE, 96),
        new PidDefinition("pedal_f", 0x4B, "Pedal gas F", "%", 1, false, false,
                PedalFMapper.INSTANCE, 96),
        new PidDefinition("cmd_throttle", 0x4C, "Throttle diperintah", "%", 1, false, false,
                CmdThrottleMapper.INSTANCE, 96),
        new PidDefinition("rel_pedal", 0x5A, "Pedal gas relatif", "%", 1, false, false,
                RelPedalMapper.INSTANCE, 96),
        new PidDefinition("egr_cmd", 0x2C, "EGR diperintah", "%", 1, false, false,
                EgrCmdMapper.INSTANCE, 96),
        new PidDefinition("egr_err", 0x2D, "EGR error", "%", 1, false, true,
                EgrErrMapper.INSTANCE, 32),
        new PidDefinition("evap_purge", 0x2E, "Duty purge EVAP", "%", 1, false, false,
                EvapPurgeMapper.INSTANCE, 96),
        new PidDefinition("evap_press", 0x32, "Tekanan uap EVAP", "Pa", 1, false, false,
                new ValueTransform(16), 96),
        new PidDefinition("fuel_rail", 0x23, "Tekanan fuel rail", "kPa", 0, false, false,
                new ValueTransform(17), 96),
        new PidDefinition("fuel_rail_rel", 0x22, "Fuel rail relatif", "kPa", 1, false, false,
                new ValueTransform(18), 96),
        new PidDefinition("fuel_level", 0x2F, "Level bensin", "%", 0, false, false,
                FuelLevelMapper.INSTANCE, 96),
        new PidDefinition("fuel_rate", 0x5E, "Konsumsi bensin", "L/j", 2, false, false,
                new ValueTransform(19), 96),
        new PidDefinition("ethanol", 0x52, "Kadar etanol", "%", 0, false, false,
                EthanolMapper.INSTANCE, 96),
        new PidDefinition("oil_temp", 0x5C, "Suhu oli", "\u00b0C", 0, false, false,
                new ValueTransform(20), 96),
        new PidDefinition("hybrid_batt", 0x5B, "Sisa baterai hybrid", "%", 0, false, false,
                HybridBattMapper.INSTANCE, 96),
        new PidDefinition("amb_temp", 0x46, "Suhu luar", "\u00b0C", 0, false, false,
                new ValueTransform(22), 96),
        new PidDefinition("bar", 0x33, "Tekanan udara luar", "kPa", 0, false, false,
                new ValueTransform(23), 96),
        new PidDefinition("mil", 0x01, "Lampu check engine", "1=nyala", 0, false, false,
                new ValueTransform(25), 96),
        new PidDefinition("dtc_count", 0x01, "Jumlah DTC", "x", 0, false, false,
                new ValueTransform(26), 96),
        new PidDefinition("warmups", 0x30, "Warm-up sejak DTC clear", "x", 0, false, false,
                new ValueTransform(27), 96),
        new PidDefinition("dist_mil", 0x21, "Jarak dg MIL nyala", "km", 0, false, false,
                DistMilMapper.INSTANCE, 96),
        new PidDefinition("dist_clear", 0x31, "Jarak sejak DTC clear", "km", 0, false, false,
                DistClearMapper.INSTANCE, 96),
        new PidDefinition("time_mil", 0x4D, "Waktu dg MIL nyala", "mnt", 0, false, false,
                TimeMilMapper.INSTANCE, 96),
        new PidDefinition("time_clear", 0x4E, "Waktu sejak DTC clear", "mnt", 0, false, false,
                TimeClearMapper.INSTANCE, 96),
        new PidDefinition("runtime", 0x1F, "Waktu sejak start", "s", 0, false, false,
                RuntimeMapper.INSTANCE, 96)
    });

    /** Peta nama PID; dibangun tetapi hasilnya tidak disimpan. */
    static {
        int capacity = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(pids, 10));
        LinkedHashMap<String, PidDefinition> byName = new LinkedHashMap<>(
                capacity < 16 ? 16 : capacity);
        for (PidDefinition p : pids) {
            byName.put(p.name, p);
        }
    }

    /** Peta kode PID — satu kode bisa dibagi beberapa entry. */
    public static final LinkedHashMap<Integer, List<PidDefinition>> pidsByNumber;
    static {
        // Groups entries by PID code and keeps pids order both across keys and within each group.
        // Codes 0x01, 0x24 and 0x34 each end up with two entries; for example, 0x01 maps to mil
        // and then dtc_count.
        LinkedHashMap<Integer, List<PidDefinition>> byNumber = new LinkedHashMap<>();
        for (PidDefinition p : pids) {
            List<PidDefinition> group = byNumber.get(p.code);
            // A missing key yields null, so the first entry for a code creates and registers its
            // list, and later entries with that code append to the same list.
            if (group == null) {
                group = new ArrayList<>();
                byNumber.put(p.code, group);
            }
            group.add(p);
        }
        // The map is assigned only after the loop, so the final field is set once, with the
        // complete grouping.
        pidsByNumber = byNumber;
    }

    /** Batas bobot (atau jumlah PID) satu frame. */
    private static final int maxFrameBytes = 6;

    /**
     * Jumlah byte data per kode PID, dipakai untuk pengelompokan frame.
     */
    public static final Map<Integer, Integer> pidSizes = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{
            new kotlin.Pair(0x01, 4), new kotlin.Pair(0x03, 2), new kotlin.Pair(0x04, 1),
            new kotlin.Pair(0x05, 1), new kotlin.Pair(0x06, 1), new kotlin.Pair(0x07, 1),
            new kotlin.Pair(0x08, 1), new kotlin.Pair(0x09, 1), new kotlin.Pair(0x0A, 1),
            new kotlin.Pair(0x0B, 1), new kotlin.Pair(0x0C, 2), new kotlin.Pair(0x0D, 1),
            new kotlin.Pair(0x0E, 1), new kotlin.Pair(0x0F, 1), new kotlin.Pair(0x10, 2),
            new kotlin.Pair(0x11, 1), new kotlin.Pair(0x13, 1), new kotlin.Pair(0x14, 2),
            new kotlin.Pair(0x15, 2), new kotlin.Pair(0x16, 2), new kotlin.Pair(0x17, 2),
            new kotlin.Pair(0x18, 2), new kotlin.Pair(0x19, 2), new kotlin.Pair(0x1C, 1),
            new kotlin.Pair(0x1F, 2), new kotlin.Pair(0x21, 2), new kotlin.Pair(0x22, 2),
            new kotlin.Pair(0x23, 2), new kotlin.Pair(0x24, 4), new kotlin.Pair(0x25, 4),
            new kotlin.Pair(0x2C, 1), new kotlin.Pair(0x2D, 1), new kotlin.Pair(0x2E, 1),
            new kotlin.Pair(0x2F, 1), new kotlin.Pair(0x30, 1), new kotlin.Pair(0x31, 2),
            new kotlin.Pair(0x32, 2), new kotlin.Pair(0x33, 1), new kotlin.Pair(0x34, 4),
            new kotlin.Pair(0x35, 4), new kotlin.Pair(0x3C, 2), new kotlin.Pair(0x3D, 2),
            new kotlin.Pair(0x3E, 2), new kotlin.Pair(0x3F, 2), new kotlin.Pair(0x42, 2),
            new kotlin.Pair(0x43, 2), new kotlin.Pair(0x44, 2), new kotlin.Pair(0x45, 1),
            new kotlin.Pair(0x46, 1), new kotlin.Pair(0x47, 1), new kotlin.Pair(0x48, 1),
            new kotlin.Pair(0x49, 1), new kotlin.Pair(0x4A, 1), new kotlin.Pair(0x4B, 1),
            new kotlin.Pair(0x4C, 1), new kotlin.Pair(0x4D, 2), new kotlin.Pair(0x4E, 2),
            new kotlin.Pair(0x51, 1), new kotlin.Pair(0x52, 1), new kotlin.Pair(0x5A, 1),
            new kotlin.Pair(0x5B, 1), new kotlin.Pair(0x5C, 1), new kotlin.Pair(0x5E, 2)});

    /**
     * Kode PID yang ditandai untuk mode ringkas, urut seperti [pids].
     */
    public static final List<Integer> selectedPids;
    static {
        // Builds the list in two passes: it first keeps the entries whose compact flag is set,
        // then maps them to codes. The result follows pids order, and a code appears once for each
        // flagged entry.
        ArrayList<PidDefinition> compactSelected = new ArrayList<>();
        for (PidDefinition p : pids) {
            if (p.compact) compactSelected.add(p);
        }
        ArrayList<Integer> codes = new ArrayList<>(
                kotlin.collections.CollectionsKt.collectionSizeOrDefault(compactSelected, 10));
        for (PidDefinition p : compactSelected) {
            codes.add(p.code);
        }
        // toList copies the codes into a separate list, so later changes to codes cannot reach
        // selectedPids.
        selectedPids = kotlin.collections.CollectionsKt.toList(codes);
    }

    /** Perintah inisialisasi ELM327. */
    public static final List<String> initCommands = kotlin.collections.CollectionsKt.listOf(
            new String[]{"ATE0", "ATL0", "ATS1", "ATH0", "ATAT1", "ATST32"});

    /** Urutan nomor protokol yang dicoba. */
    public static final List<String> protocolDigits = kotlin.collections.CollectionsKt.listOf(
            new String[]{"6", "8", "7", "9"});

    /**
     * Saring PID ringkas menurut PID yang didukung. Bila 0x5E didukung,
     * 0x5E ditambahkan ke hasil; bila 0x10 didukung, hasil dipakai apa adanya;
     * selain itu, bila 0x0B dan 0x0F sama-sama didukung, 0x05 diganti keduanya.
     */
    public static List<Integer> selectPids(Set<Integer> supported) {
        // Keeps only the compact codes the vehicle supports, in selectedPids order; supported must
        // be non-null.
        List<Integer> filtered = new ArrayList<>();
        for (Integer code : selectedPids) {
            if (supported.contains(code)) filtered.add(code);
        }
        // This check takes priority over the 0x10 and fallback rules. When 0x5E is supported, the
        // result is the filtered list with 0x5E appended, and nothing else is considered.
        if (supported.contains(0x5E)) {
            return kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.plus(filtered, 0x5E));
        }
        // With 0x10 supported and 0x5E not, the filtered list is returned unchanged. The 0x0B/0x0F
        // substitution below therefore runs only when neither 0x5E nor 0x10 is supported.
        if (supported.contains(0x10)) {
            return filtered;
        }
        List<Integer> assisted = new ArrayList<>();
        // Checks 0x0B and then 0x0F, so when both are present, assisted is [0x0B, 0x0F] and they
        // are appended in that order.
        for (Integer fallback : kotlin.collections.CollectionsKt.listOf(new Integer[]{0x0B, 0x0F})) {
            if (supported.contains(fallback)) assisted.add(fallback);
        }
        // The swap happens only when both are supported; with just one of them, the filtered list
        // is returned as is. Example: if filtered is [0x0C, 0x05] and supported lacks 0x5E and
        // 0x10 but holds 0x0B and 0x0F, the result is [0x0C, 0x0B, 0x0F].
        if (assisted.size() == 2) {
            List<Integer> noEct = new ArrayList<>();
            for (Integer code : filtered) {
                // code is an Integer compared with an int literal, so it is unboxed and compared
                // by value rather than by reference.
                if (code != 0x05) noEct.add(code);
            }
            return kotlin.collections.CollectionsKt.plus(noEct, assisted);
        }
        return filtered;
    }

    /**
     * Kelompokkan PID jadi frame. Tiap PID berbobot jumlah byte datanya + 1;
     * frame ditutup bila bobotnya melewati 6, atau bila [deep]=true, bila
     * sudah berisi 6 PID. Bila [reserveLast]=false, tiap PID jadi frame sendiri.
     * Kode yang tak ada di [pidSizes] dilewati.
     */
    public static ArrayList<List<Integer>> groupPids(List<Integer> codes,
                                                           boolean reserveLast,
                                                           boolean deep) {
        // frames collects the finished groups, current is the group being filled, and used is the
        // summed weight of current.
        ArrayList<List<Integer>> frames = new ArrayList<>();
        List<Integer> current = new ArrayList<>();
        int used = 0;
        for (int code : codes) {
            // The lookup autoboxes the int code. Every code that appears in pids has a size here,
            // so only codes outside the registry return null.
            Integer size = (Integer) ((Map<?, ?>) pidSizes).get(code);
            // A skipped code adds nothing to used and never closes or opens a frame.
            if (size == null) continue; // kode tak dikenal, dilewati
            // Weight is the data bytes plus one, so a 2-byte PID such as 0x0C costs 3 and a 4-byte
            // PID such as 0x24 costs 5. No single PID weighs more than 6, so a lone PID always
            // fits in a frame.
            int cost = size + 1;
            // In deep mode the weight is ignored, and the frame closes once it already holds six
            // codes. Otherwise the frame closes only when adding this code would push the weight
            // past six, so a total of exactly six still fits.
            boolean lastSlot = deep ? current.size() >= maxFrameBytes : used + cost > maxFrameBytes;
            // The non-empty check keeps empty frames out of the result. With reserveLast false,
            // this closes the frame before every code except the first, giving one code per frame.
            // Example with reserveLast true and deep false: [0x0C, 0x0D, 0x10] weighs 3, then
            // 3+2=5, then 5+3=8, which is over 6, so the result is [[0x0C, 0x0D], [0x10]].
            if (!current.isEmpty() && (lastSlot || !reserveLast)) {
                frames.add(current);
                current = new ArrayList<>();
                used = 0;
            }
            current.add(code);
            used += cost;
        }
        // Flushes the last open frame. An empty input, or one made only of unknown codes, yields
        // an empty list.
        if (!current.isEmpty()) frames.add(current);
        return frames;
    }

    /**
     * Ubah string hex (tak kosong, panjang genap) jadi array byte;
     * null bila tidak valid.
     */
    public static int[] parseHexBytes(String token) {
        // Rejects empty and odd-length input before any parsing, so every byte comes from a full
        // pair; token must be non-null.
        if (token.length() == 0 || token.length() % 2 != 0) return null;
        // Every character is validated first, so a single bad character rejects the whole token
        // instead of producing a partial array.
        for (int i = 0; i < token.length(); i++) {
            if (!isHexDigit(token.charAt(i))) return null;
        }
        int[] result = new int[token.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // Byte i reads the characters at offsets 2i and 2i+1, so "410C" becomes [0x41, 0x0C],
            // that is [65, 12]. Each value lies between 0 and 255.
            String pair = token.substring(i * 2, i * 2 + 2);
            result[i] = Integer.parseInt(pair, 16);
        }
        return result;
    }

    /** Digit atau huruf hex, tak peka besar-kecil. */
    public static boolean isHexDigit(char c) {
        // The letter ranges stop before G and g, so only A-F and a-f pass; Character.isDigit
        // decides which characters count as numeric.
        return Character.isDigit(c) || (c >= 'A' && c < 'G') || (c >= 'a' && c < 'g');
    }

    /**
     * Urai teks respons jadi daftar blok byte. Baris berawalan `N:` (digit hex
     * lalu titik dua) digabung jadi satu blok di akhir; baris lain diurai
     * sendiri-sendiri.
     */
    public static ArrayList<int[]> parseResponseLines(String text) {
        // data receives one block for each accepted plain line, in input order. wideStream gathers
        // the payload of every indexed line so that it becomes a single block at the end.
        ArrayList<int[]> data = new ArrayList<>();
        StringBuilder wideStream = new StringBuilder();
        // lines splits on \n, \r\n and \r, and each line is trimmed before the checks, so leading
        // whitespace does not affect the prefix test.
        for (String rawLine : kotlin.text.StringsKt.lines(text)) {
            String line = kotlin.text.StringsKt.trim(rawLine).toString();
            // An indexed line needs more than two characters, a colon as its second character and
            // a hex digit as its first. Only one-character indexes such as "0:" or "A:" match;
            // "10:" has a digit in second place and takes the plain path instead.
            if (line.length() > 2 && line.charAt(1) == ':' && isHexDigit(line.charAt(0))) {
                // substring(2) drops the index and colon, and then spaces are removed. Segments
                // are joined in the order they appear, so "0: 49 02" followed by "1: 01 31"
                // contributes "4902" and then "0131".
                wideStream.append(line.substring(2).replace(" ", ""));
                continue;
            }
            String compact = line.replace(" ", "");
            if (compact.length() == 3) continue; // baris 3 karakter dilewati
            // A line with any non-hex character, with odd length, or with nothing left after
            // trimming gives null and is dropped silently.
            int[] bytes = parseHexBytes(compact);
            if (bytes != null) data.add(bytes);
        }
        // The joined block is added after every plain block, even when the indexed lines came
        // first in the text. If the joined text has odd length or contains a non-hex character,
        // the whole block is dropped.
        if (wideStream.length() > 0) {
            int[] widened = parseHexBytes(wideStream.toString());
            if (widened != null) data.add(widened);
        }
        return data;
    }

    /**
     * Ambil pasangan byte DTC dari respons: hanya blok yang byte pertamanya
     * sama dengan [service], mulai byte ke-2; pasangan 00 00 dilewati.
     */
    public static ArrayList<RawDtc> parseValues(int service, int pos, String text) {
        // Reads its blocks from parseResponseLines, and pos is copied unchanged into every RawDtc
        // built from this text.
        ArrayList<RawDtc> dtc = new ArrayList<>();
        ArrayList<int[]> frames = parseResponseLines(text);
        for (int[] data : frames) {
            // Blocks that are empty, or whose first byte differs from service, are skipped
            // entirely.
            if (data.length == 0 || data[0] != service) continue;
            // Pairs start at index 2, so index 1 is never read, and the i + 1 < length test drops
            // a trailing odd byte. Example with service 0x43: the block [0x43, 0x02, 0x01, 0x33,
            // 0x00, 0x00] yields one RawDtc(0x01, 0x33, pos), because the second pair is all zero.
            for (int i = 2; i + 1 < data.length; i += 2) {
                // A pair is kept when either byte is non-zero, so 00 12 and 12 00 both count.
                if (data[i] != 0 || data[i + 1] != 0) {
                    dtc.add(new RawDtc(data[i], data[i + 1], pos));
                }
            }
        }
        return dtc;
    }
}
