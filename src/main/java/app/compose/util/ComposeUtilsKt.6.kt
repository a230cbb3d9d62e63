package app.compose.util

import F.t1_2
import G0.y_2
import G0.z_2
import H1.t0_2
import I.p_2
import U.l_2
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import b0.L_2
import c2.j_2
import callbacks.BoundCallback
import app.obd.ObdClient
import app.obd.ObdState
import obdui.ObdDevice
import obdui.ObdDeviceCardRestart
import s.N_2
import s.P_2
import s.k_2
import s.u_2
import theme.AppIcons
import theme.Clicks
import theme.Palette
import theme.TextStyles
import trial.TrialBannerRestart

fun showObdDeviceCard(
    state: ObdState, client: ObdClient, devices: List<ObdDevice>, selected: ObdDevice,
    onClick: () -> Unit, onSelect: (ObdDevice) -> Unit, onDisconnect: () -> Unit,
    saved: Boolean, onSave: () -> Unit, composer: p_2, changed: Int,
) {
    composer.X(86030461)
    // Catat parameter yang berubah (3 bit per parameter) agar rekomposisi bisa dilewati.
    var dirty = if ((changed and 6) == 0) (if (composer.i(state)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        // Bit 0x40 of `changed` selects whether client is compared with composer.i or composer.g.
        dirty = dirty or (if (if ((changed and 0x40) == 0) composer.g(client) else composer.i(client)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.i(devices)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.g(selected)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.i(onClick)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.i(onSelect)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.i(onDisconnect)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.h(saved)) 8388608 else 4194304)
    }
    val flags = if ((changed and 0x6000000) == 0) dirty or (if (composer.i(onSave)) 67108864 else 33554432) else dirty
    // The body is skipped only when every one of the nine 3-bit parameter slots reads 2
    // (unchanged) and composer.C() returns true. The mask 0x2492493 keeps bit 0 and the low two
    // bits of each slot, and 38347922 is 0x2492492, which is 2 in each slot with bit 0 clear.
    if ((flags and 0x2492493) != 38347922 || !composer.C()) {
        val centerVertically = U.b_2.n
        val modifier = l_2.a
        val rowPolicy = N_2.a(k_2.a, centerVertically, composer, 48)
        val rowKeyHash = composer.P
        val rowLocals = composer.n()
        val rowModifier = U.a_2.d(composer, modifier)
        val nodeFactory = s0.j_2.b
        // Sisipkan node: policy, locals, key hash, lalu modifier.
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        val setPolicy = s0.j_2.e
        I.d_2.S(composer, setPolicy, rowPolicy)
        val setLocals = s0.j_2.d
        I.d_2.S(composer, setLocals, rowLocals)
        val setKeyHash = s0.j_2.f
        // The key hash is written when inserting or when the stored value differs, so an unchanged
        // hash causes no write.
        if (composer.O || !j_2.a(composer.L(), rowKeyHash)) {
            C.p_2.p(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        val setModifier = s0.j_2.c
        I.d_2.S(composer, setModifier, rowModifier)
        val rowScope = P_2.a
        val dotModifier = a.a_2.s(androidx.compose.foundation.layout.c_2.l(modifier, 8f), y.e_2.a)
        val dotColor = Palette.statusDot
        val rectangleShape = L_2.a_3
        s.p_2.a(androidx.compose.foundation.a_2.b(dotModifier, dotColor, rectangleShape), composer, 0)
        val weighted = rowScope.a(1.0f, false)
        val gap = 10f
        val infoModifier = Clicks.tappable(
            androidx.compose.foundation.layout.a_2.l(weighted, gap, 0.0f, 0.0f, 0.0f, 14), onClick
        )
        val columnPolicy = u_2.a(k_2.c, U.b_2.p, composer, 0)
        val columnKeyHash = composer.P
        val columnLocals = composer.n()
        val columnModifier = U.a_2.d(composer, infoModifier)
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, setPolicy, columnPolicy)
        I.d_2.S(composer, setLocals, columnLocals)
        if (composer.O || !j_2.a(composer.L(), columnKeyHash)) {
            C.p_2.p(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        I.d_2.S(composer, setModifier, columnModifier)
        // "OBD2" is shown when the state carries no device name.
        val title = state.deviceName ?: "OBD2"
        t1_2.b(
            title, null, Palette.textPrimary(), a.a_2.K(18), null, z_2.i, null, 0L, null, null, 0L, 0, false, 1, 0,
            null, null, composer, 199680, 3072, 122834
        )
        // Null parts are dropped, and a blank ecuId drops its whole part. For example, label
        // "ELM", ecuId "7E8", rateHz 9.96 and a null timing give "ELM 7E8 · 10.0 Hz". The format
        // uses the default locale, so the decimal separator can vary.
        val detail = listOfNotNull(
            state.ecuId?.takeIf { it.isNotBlank() }?.let { "${client.label} $it" },
            "%.1f Hz".format(state.rateHz),
            state.timing,
        ).joinToString(" · ")
        t1_2.b(
            detail, null, Palette.textSecondary(), a.a_2.K(14), null, null, null, 0L, null, null, 0L, 2, false, 1, 0,
            null, TextStyles.detail, composer, 3072, 3120, 55282
        )
        composer.q(true)
        s.c_2.b(composer, P_2.b(1.0f))

        val segmentRadius = 18f
        val segmentBackground = androidx.compose.foundation.a_2.b(
            a.a_2.s(modifier, y.e_2.a(segmentRadius)), Palette.panelBackground(), rectangleShape
        )
        val segmentSpacing = 4f
        val segmentModifier = androidx.compose.foundation.layout.a_2.h(segmentBackground, segmentSpacing)
        // The same 4f value is both the padding around the chips and the gap between them.
        val segmentPolicy = N_2.a(k_2.g(segmentSpacing), U.b_2.m, composer, 6)
        val segmentKeyHash = composer.P
        val segmentLocals = composer.n()
        val segmentNodeModifier = U.a_2.d(composer, segmentModifier)
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, setPolicy, segmentPolicy)
        I.d_2.S(composer, setLocals, segmentLocals)
        if (composer.O || !j_2.a(composer.L(), segmentKeyHash)) {
            C.p_2.p(segmentKeyHash, composer, segmentKeyHash, setKeyHash)
        }
        I.d_2.S(composer, setModifier, segmentNodeModifier)
        composer.V(1037055080)
        for (device in devices) {
            // This is an identity check, so a device that is equal to `selected` but is a
            // different instance is not highlighted.
            val on = device === selected
            val chipRadius = 14f
            val chipBackground = androidx.compose.foundation.a_2.b(
                a.a_2.s(modifier, y.e_2.a(chipRadius)),
                if (on) Palette.selectedBackground() else b0.u_2.f, rectangleShape
            )
            composer.V(-337238297)
            // A new callback is built when the onSelect slot reads 0x20000 (changed) or when
            // composer.g(device) reports a change. Otherwise the stored callback is reused, so
            // each chip keeps the same click lambda across passes.
            val invalid = ((flags and 0x70000) == 131072) or composer.g(device)
            var onDeviceClick = composer.L()
            // I.l_2.a in the slot means nothing has been stored yet, so a callback must be created
            // and stored the first time.
            if (invalid || onDeviceClick === I.l_2.a) {
                onDeviceClick = BoundCallback(onSelect, 12, device)
                composer.f0(onDeviceClick)
            }
            val onDeviceTap = onDeviceClick as () -> Unit
            composer.q(false)
            val chipModifier = androidx.compose.foundation.layout.a_2.i(
                Clicks.tappable(chipBackground, onDeviceTap), 20f, chipRadius
            )
            val chipPolicy = s.p_2.e(U.b_2.d, false)
            val chipKeyHash = composer.P
            val chipLocals = composer.n()
            val chipNodeModifier = U.a_2.d(composer, chipModifier)
            val chipFactory = s0.j_2.b
            composer.Z()
            if (composer.O) {
                composer.m(chipFactory)
            } else {
                composer.i0()
            }
            I.d_2.S(composer, s0.j_2.e, chipPolicy)
            I.d_2.S(composer, s0.j_2.d, chipLocals)
            val chipSetKeyHash = s0.j_2.f
            if (composer.O || !j_2.a(composer.L(), chipKeyHash)) {
                C.p_2.p(chipKeyHash, composer, chipKeyHash, chipSetKeyHash)
            }
            I.d_2.S(composer, s0.j_2.c, chipNodeModifier)
            t1_2.b(
                device.displayName, null, if (on) Palette.accent() else Palette.textMuted(), a.a_2.K(17), null, z_2.i,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026
            )
            composer.q(true)
        }
        // This first call closes the group opened before the loop, and the next call closes the
        // segment row.
        composer.q(false)
        composer.q(true)

        s.c_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifier, gap))

        val buttonRadius = 14f
        val saveModifier = androidx.compose.foundation.layout.a_2.i(
            Clicks.tappable(
                androidx.compose.foundation.a_2.b(
                    a.a_2.s(modifier, y.e_2.a(buttonRadius)),
                    if (saved) Palette.selectedBackground() else Palette.panelBackground(), rectangleShape
                ), onSave
            ),
            segmentRadius, buttonRadius
        )
        val savePolicy = s.p_2.e(U.b_2.d, false)
        val saveKeyHash = composer.P
        val saveLocals = composer.n()
        val saveNodeModifier = U.a_2.d(composer, saveModifier)
        val buttonFactory = s0.j_2.b
        composer.Z()
        if (composer.O) {
            composer.m(buttonFactory)
        } else {
            composer.i0()
        }
        val buttonSetPolicy = s0.j_2.e
        I.d_2.S(composer, buttonSetPolicy, savePolicy)
        val buttonSetLocals = s0.j_2.d
        I.d_2.S(composer, buttonSetLocals, saveLocals)
        val buttonSetKeyHash = s0.j_2.f
        if (composer.O || !j_2.a(composer.L(), saveKeyHash)) {
            C.p_2.p(saveKeyHash, composer, saveKeyHash, buttonSetKeyHash)
        }
        val buttonSetModifier = s0.j_2.c
        I.d_2.S(composer, buttonSetModifier, saveNodeModifier)
        t1_2.b(
            if (saved) "Tersimpan" else "Simpan", null, if (saved) Palette.accent() else Palette.textMuted(),
            a.a_2.K(17), null, z_2.i, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026
        )
        composer.q(true)

        s.c_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifier, gap))

        val danger = Palette.danger
        val disconnectModifier = androidx.compose.foundation.layout.a_2.i(
            Clicks.tappable(
                androidx.compose.foundation.a_2.b(
                    a.a_2.s(modifier, y.e_2.a(buttonRadius)), b0.u_2.b(0.12f, danger), rectangleShape
                ), onDisconnect
            ),
            buttonRadius, 12f
        )
        val disconnectPolicy = s.p_2.e(U.b_2.h, false)
        val disconnectKeyHash = composer.P
        val disconnectLocals = composer.n()
        val disconnectNodeModifier = U.a_2.d(composer, disconnectModifier)
        composer.Z()
        if (composer.O) {
            composer.m(buttonFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, buttonSetPolicy, disconnectPolicy)
        I.d_2.S(composer, buttonSetLocals, disconnectLocals)
        if (composer.O || !j_2.a(composer.L(), disconnectKeyHash)) {
            C.p_2.p(disconnectKeyHash, composer, disconnectKeyHash, buttonSetKeyHash)
        }
        I.d_2.S(composer, buttonSetModifier, disconnectNodeModifier)
        F.c0_2.a(
            AppIcons.disconnect, "Putuskan", androidx.compose.foundation.layout.c_2.l(modifier, 26f), danger,
            composer, 432, 0
        )
        composer.q(true)
        composer.q(true)
    } else {
        composer.Q()
    }
    val scope = composer.u()
    if (scope != null) {
        // The restart is given the caller's original `changed`, not the computed flags, so the
        // next pass recomputes the dirty bits.
        scope.d = ObdDeviceCardRestart(
            state, client, devices, selected, onClick, onSelect, onDisconnect, saved, onSave, changed
        )
    }
}

fun packRoundedSize(size: Long): Long {
    // Math.round on a float rounds half up, so 2.5 gives 3 and -2.5 gives -2.
    val w = Math.round(a0.c_2.d(size))
    val h = Math.round(a0.c_2.e(size))
    // The value of w fills the high 32 bits and h fills the low 32. h is masked so that a negative
    // h cannot sign-extend over w. For example, w=3 and h=-1 give 0x00000003FFFFFFFF.
    return (w.toLong() shl 32) or (h.toLong() and 0xFFFFFFFFL)
}

/**
 * Banner mode trial: sisa hari, sisa waktu OBD hari ini (bila diketahui)
 * dan tombol aktivasi.
 */
fun showTrialBanner(remainingDays: Int, remainingMs: Long?, onActivate: () -> Unit, composer: p_2, changed: Int) {
    composer.X(-304521379)
    var dirty = if ((changed and 6) == 0) (if (composer.e(remainingDays)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(remainingMs)) 32 else 16)
    }
    val flags = if ((changed and 0x180) == 0) dirty or (if (composer.i(onActivate)) 256 else 128) else dirty
    // The banner is skipped only when all three parameter slots read 2 (0x92) and composer.C()
    // returns true.
    if ((flags and 0x93) == 146 && composer.C()) {
        composer.Q()
    } else {
        val bannerModifier = androidx.compose.foundation.layout.a_2.i(
            Clicks.tappable(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.e(l_2.a, 1.0f), Palette.bannerBackground(), L_2.a_3
                ), onActivate
            ),
            20f, 8f
        )
        val centerVertically = U.b_2.n
        val rowPolicy = N_2.a(k_2.a, centerVertically, composer, 48)
        val rowKeyHash = composer.P
        val rowLocals = composer.n()
        val rowModifier = U.a_2.d(composer, bannerModifier)
        val nodeFactory = s0.j_2.b
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, s0.j_2.e, rowPolicy)
        I.d_2.S(composer, s0.j_2.d, rowLocals)
        val setKeyHash = s0.j_2.f
        if (composer.O || !j_2.a(composer.L(), rowKeyHash)) {
            C.p_2.p(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        I.d_2.S(composer, s0.j_2.c, rowModifier)
        // A null remainingMs adds no OBD suffix, so only the remaining days are shown.
        val sisaOBD = remainingMs?.let {
            // Dibulatkan ke atas per menit.
            val menit = (it + 59_999) / 60_000
            if (it <= 0) " · OBD hari ini habis" else " · OBD sisa $menit menit hari ini"
        } ?: ""
        t1_2.b(
            "Mode trial: sisa $remainingDays hari$sisaOBD", P_2.b(1.0f), Palette.bannerText, a.a_2.K(16),
            null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 3072, 3072, 122864
        )
        t1_2.b(
            "Aktifkan", null, Palette.accent(), a.a_2.K(16), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 3078, 0, 131058
        )
        composer.q(true)
    }
    val scope = composer.u()
    if (scope != null) {
        // As above, the original `changed` is passed on so the next pass recomputes the bits.
        scope.d = TrialBannerRestart(remainingDays, remainingMs, onActivate, changed)
    }
}

/** Terapkan variasi font `settings` ke `typeface` lewat Paint per-thread; tanpa variasi typeface dikembalikan apa adanya. */
fun applyFontVariations(
    typeface: Typeface?,
    settings: y_2,
    context: Context,
): Typeface? {
    if (typeface == null) return null
    // With no variations the paint is never touched, and the same instance is returned.
    if (settings.a.isEmpty()) return typeface

    val scratchPaints = G0.I_2.a
    // One Paint is reused per slot holder, so repeated calls do not allocate. Its typeface is
    // overwritten on every call.
    val scratch = (scratchPaints.get() as Paint?) ?: Paint().also { scratchPaints.set(it) }
    scratch.typeface = typeface
    val density = e2.a_2.c(context)
    scratch.setFontVariationSettings(t0_2.N(settings.a, null, G0.H_2(0, density), 31))
    // setFontVariationSettings replaces the paint's typeface with the varied one, which is read
    // back here. If the settings are rejected, the paint keeps the typeface set above, so the
    // input typeface is returned unchanged.
    return scratch.typeface
}
