package app.compose.util

import B0.M_2
import F.B0_2
import F.t1_2
import F.z0_2
import G0.z_2
import I.p_2
import U.l_2
import android.content.Context
import android.view.KeyEvent
import b0.L_2
import c2.j_2
import connection.ConnectionButtonContents
import connection.DeviceListContent
import java.io.File
import java.io.IOException
import app.obd.ConnectionState
import app.obd.ObdClient
import app.obd.ObdState
import app.obd.PairedDevice
import app.obd.ScanState
import s.N_2
import s.P_2
import s.k_2
import s.u_2
import theme.AppColors
import theme.AppComponents
import theme.AppTextStyles

fun ConnectionScreen(
    state: ObdState,
    client: ObdClient,
    entries: () -> List<PairedDevice>,
    savedAddress: String?,
    isBluetoothOn: Boolean,
    hasPermission: Boolean,
    onRequestPermission: () -> Unit,
    onSelect: (PairedDevice) -> Unit,
    device: PairedDevice?,
    onForget: (PairedDevice) -> Unit,
    onDisconnect: () -> Unit,
    scan: ScanState,
    onScan: () -> Unit,
    onStopScan: () -> Unit,
    onDismiss: (PairedDevice) -> Unit,
    composer: p_2,
    changedBits: Int,
    changedBits2: Int,
) {
    composer.X(691294631)
    // A slot the caller left at zero is filled here with 4 or 2 from the composer check. A nonzero
    // slot is taken as given. The later shifts and the skip masks depend on this layout of 3 bits
    // per parameter.
    var dirty = if (changedBits and 6 == 0) (if (composer.i(state)) 4 else 2) or changedBits else changedBits
    if (changedBits and 0x30 == 0) {
        dirty = dirty or if (if (changedBits and 0x40 == 0) composer.g(client) else composer.i(client)) 32 else 16
    }
    if (changedBits and 0x180 == 0) {
        dirty = dirty or if (composer.i(entries)) 256 else 128
    }
    if (changedBits and 0xc00 == 0) {
        dirty = dirty or if (composer.g(savedAddress)) 2048 else 1024
    }
    if (changedBits and 0x6000 == 0) {
        dirty = dirty or if (composer.h(isBluetoothOn)) 16384 else 8192
    }
    if (changedBits and 0x30000 == 0) {
        dirty = dirty or if (composer.h(hasPermission)) 131072 else 65536
    }
    if (changedBits and 0x180000 == 0) {
        dirty = dirty or if (composer.i(onRequestPermission)) 1048576 else 524288
    }
    if (changedBits and 0xc00000 == 0) {
        dirty = dirty or if (composer.i(onSelect)) 8388608 else 4194304
    }
    if (changedBits and 0x6000000 == 0) {
        dirty = dirty or if (composer.g(device)) 67108864 else 33554432
    }
    if (changedBits and 0x30000000 == 0) {
        dirty = dirty or if (composer.i(onForget)) 536870912 else 268435456
    }
    var dirty2 = if (changedBits2 and 6 == 0) changedBits2 or (if (composer.i(onDisconnect)) 4 else 2) else changedBits2
    if (changedBits2 and 0x30 == 0) {
        dirty2 = dirty2 or if (if (changedBits2 and 0x40 == 0) composer.g(scan) else composer.i(scan)) 32 else 16
    }
    if (changedBits2 and 0x180 == 0) {
        dirty2 = dirty2 or if (composer.i(onScan)) 256 else 128
    }
    if (changedBits2 and 0xc00 == 0) {
        dirty2 = dirty2 or if (composer.i(onStopScan)) 2048 else 1024
    }
    if (changedBits2 and 0x6000 == 0) {
        dirty2 = dirty2 or if (composer.i(onDismiss)) 16384 else 8192
    }
    // Recompose unless every parameter is unchanged and the group may be skipped
    if (dirty and 0x12492493 != 306783378 || dirty2 and 0x2493 != 9362 || !composer.C()) {
        val companion = l_2.a
        val fillMaxSize = androidx.compose.foundation.layout.c_2.c
        val horizontalPadding = 28f
        val verticalPadding = 18f
        val rootModifier = androidx.compose.foundation.layout.a_2.i(fillMaxSize, horizontalPadding, verticalPadding)
        val start = k_2.a
        val rootPolicy = N_2.a(start, U.b_2.m, composer, 0)
        val rootKey = composer.P
        val rootLocals = composer.n()
        val rootMaterialized = U.a_2.d(composer, rootModifier)
        val nodeFactory = s0.j_2.b
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        val setMeasurePolicy = s0.j_2.e
        I.d_2.S(composer, setMeasurePolicy, rootPolicy)
        val setLocals = s0.j_2.d
        I.d_2.S(composer, setLocals, rootLocals)
        val setCompositeKey = s0.j_2.f
        // The composite key is written on the first pass or when the stored key differs. The
        // measure policy, locals and modifier are set on every pass, in this order.
        if (composer.O || !j_2.a(composer.L(), rootKey)) {
            C.p_2.p(rootKey, composer, rootKey, setCompositeKey)
        }
        val setModifier = s0.j_2.c
        I.d_2.S(composer, setModifier, rootMaterialized)
        val boxModifier = androidx.compose.foundation.layout.c_2.b(P_2.b(1.0f), 1.0f)
        val boxPolicy = s.p_2.e(U.b_2.d, false)
        val boxKey = composer.P
        val boxLocals = composer.n()
        val boxMaterialized = U.a_2.d(composer, boxModifier)
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, setMeasurePolicy, boxPolicy)
        I.d_2.S(composer, setLocals, boxLocals)
        if (composer.O || !j_2.a(composer.L(), boxKey)) {
            C.p_2.p(boxKey, composer, boxKey, setCompositeKey)
        }
        I.d_2.S(composer, setModifier, boxMaterialized)
        val top = k_2.d
        val startAlignment = U.b_2.p
        val statusPolicy = u_2.a(top, startAlignment, composer, 6)
        val statusKey = composer.P
        val statusLocals = composer.n()
        val statusMaterialized = U.a_2.d(composer, fillMaxSize)
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, setMeasurePolicy, statusPolicy)
        I.d_2.S(composer, setLocals, statusLocals)
        if (composer.O || !j_2.a(composer.L(), statusKey)) {
            C.p_2.p(statusKey, composer, statusKey, setCompositeKey)
        }
        I.d_2.S(composer, setModifier, statusMaterialized)
        val sectionLabel = AppTextStyles.sectionLabel
        t1_2.b("Diagnostik mesin", null, AppColors.textSecondary(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            sectionLabel, composer, 6, 0, 65530)
        s.c_2.b(composer, androidx.compose.foundation.layout.c_2.f(companion, 6f))
        val ordinal = state.status.ordinal
        val headline: String
        // Branches on ordinal position, so reordering the status enum changes which headline
        // shows.
        if (ordinal != 1) {
            headline = if (ordinal != 3) "Sambungkan dongle OBD2" else "Koneksi gagal"
        } else {
            val deviceName = state.deviceName
            headline = "Menghubungkan ke " + (deviceName ?: "dongle")
        }
        val headlineSize = a.a_2.K(32)
        val semiBold = z_2.i
        t1_2.b(headline, null, AppColors.textPrimary(), headlineSize, null, semiBold, null, 0L, null, null, a.a_2.K(38), 0, false, 0, 0, null, null,
            composer, 199680, 6, 130002)
        s.c_2.b(composer, androidx.compose.foundation.layout.c_2.f(companion, 12f))
        val error = ConnectionState.ERROR
        val connecting = ConnectionState.CONNECTING
        val status = state.status
        val detail: String?
        if (status == error) {
            detail = state.errorMessage ?: "Terjadi kesalahan"
        } else if (status == connecting) {
            detail = client.progressMessage
        } else {
            detail = "Pakai ELM327 Bluetooth. Pairing dulu lewat Setelan Bluetooth Android (PIN biasanya 1234 atau 0000), nyalakan kunci kontak, lalu pilih dongle di daftar."
        }
        val detailSize = a.a_2.K(18)
        t1_2.b(detail, null, if (status == error) AppColors.error else AppColors.textSecondary(), detailSize, null, null, null, 0L, null, null, a.a_2.K(26), 0,
            false, 0, 0, null, null, composer, 3072, 6, 130034)
        // Each V(...) group here is closed by q(false) on every path, and each node opened with
        // Z() is closed by q(true). Keep the pairs balanced when adding branches.
        composer.V(1240079920)
        if (status == connecting) {
            s.c_2.b(composer, androidx.compose.foundation.layout.c_2.f(companion, 20f))
            val accent = AppColors.accent()
            z0_2.a(androidx.compose.foundation.layout.c_2.l(companion, 32f), accent, 3f, 0L, 0, composer, 390)
        }
        composer.q(false)
        s.c_2.b(composer, androidx.compose.foundation.layout.c_2.f(companion, verticalPadding))
        val protocolLine = C.p_2.j("Protokol: ", client.protocol)
        val protocolSize = a.a_2.K(14)
        t1_2.b(protocolLine, null, AppColors.textMuted(), protocolSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072,
            0, 131058)
        composer.q(true)
        composer.q(true)
        val gap = 4f
        AppComponents.divider(androidx.compose.foundation.layout.a_2.i(companion, horizontalPadding, gap), composer, 6)
        val listModifier = androidx.compose.foundation.layout.c_2.b(P_2.b(1.0f), 1.0f)
        val listPolicy = u_2.a(k_2.g(8f), startAlignment, composer, 6)
        val listKey = composer.P
        val listLocals = composer.n()
        val listMaterialized = U.a_2.d(composer, listModifier)
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, setMeasurePolicy, listPolicy)
        I.d_2.S(composer, setLocals, listLocals)
        if (composer.O || !j_2.a(composer.L(), listKey)) {
            C.p_2.p(listKey, composer, listKey, setCompositeKey)
        }
        I.d_2.S(composer, setModifier, listMaterialized)
        val headerModifier = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.c_2.e(companion, 1.0f), 0.0f,
            gap, 0.0f, 0.0f, 13)
        val headerPolicy = N_2.a(start, U.b_2.n, composer, 48)
        val headerKey = composer.P
        val headerLocals = composer.n()
        val headerMaterialized = U.a_2.d(composer, headerModifier)
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, setMeasurePolicy, headerPolicy)
        I.d_2.S(composer, setLocals, headerLocals)
        if (composer.O || !j_2.a(composer.L(), headerKey)) {
            C.p_2.p(headerKey, composer, headerKey, setCompositeKey)
        }
        I.d_2.S(composer, setModifier, headerMaterialized)
        val headerColor = AppColors.textSecondary()
        t1_2.b("Perangkat terpasang", P_2.b(1.0f), headerColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, sectionLabel, composer, 6, 0, 65528)
        composer.V(1240105870)
        if (hasPermission && isBluetoothOn) {
            if (scan.scanning) {
                composer.V(-211359429)
                val accent = AppColors.accent()
                z0_2.a(androidx.compose.foundation.layout.c_2.l(companion, verticalPadding), accent, 2f, 0L, 0, composer, 390)
                // The shift and mask move the onStopScan slot (second word, bits 10-12) down to
                // bits 1-3, the callee's first slot.
                B0_2.g(onStopScan, null, false, null, null, null, null, null, null, ConnectionButtonContents.stopScan, composer,
                    (dirty2 shr 9 and 0xe) or 0x30000000, 510)
                composer.q(false)
            } else {
                composer.V(1240116144)
                // This enable rule is the same condition that sets busy below, so scanning and
                // selecting are both blocked while connecting or while a pair is pending.
                B0_2.g(onScan, null, status != connecting && scan.pendingPair == null, null, null, null, null, null, null, ConnectionButtonContents.scan, composer,
                    (dirty2 shr 6 and 0xe) or 0x30000000, 506)
                composer.q(false)
            }
        }
        composer.q(false)
        composer.q(true)
        composer.V(-1101089118)
        if (device != null) {
            // Moves the device slot (bits 25-27) to bits 1-3 and the onDisconnect slot (second
            // word, bits 1-3) to bits 4-6, matching the callee's first two parameters.
            CurrentDeviceCard(device, onDisconnect, composer, (dirty shr 24 and 0xe) or (dirty2 shl 3 and 0x70))
        }
        composer.q(false)
        if (!hasPermission) {
            composer.V(-1101085656)
            // The onRequestPermission slot (bits 19-21) lands in bits 7-9, the callback's slot.
            // 0x36 fills the slots of the two literal strings.
            InfoBanner("Izin Bluetooth diperlukan untuk melihat dongle.", "Beri izin", onRequestPermission, composer, (dirty shr 12 and 0x380) or 0x36)
            composer.q(false)
        } else if (!isBluetoothOn) {
            composer.V(-1101081701)
            InfoBanner("Bluetooth mati. Nyalakan Bluetooth lalu kembali ke sini.", null, null, composer, 438)
            composer.q(false)
        } else {
            composer.V(226357787)
            val revision = scan.revision
            composer.V(-1101074211)
            val statusChanged = composer.g(status)
            val listInvalid = composer.e(revision) or statusChanged
            var rememberedList = composer.L()
            // entries() is called again only when the status or scan.revision check reports a
            // change, or when the slot still holds I.l_2.a. In every other pass the stored list is
            // reused, so a change in paired devices appears only after revision moves.
            if (listInvalid || rememberedList == I.l_2.a) {
                rememberedList = entries()
                composer.f0(rememberedList)
            }
            val list = rememberedList as List<PairedDevice>
            composer.q(false)
            val busy: Boolean
            // busy is true while connecting or while a pair is pending. The same rule disables the
            // scan button.
            if (status != connecting && scan.pendingPair == null) {
                busy = false
            } else {
                busy = true
            }
            composer.V(-1101068962)
            // The empty-state banner appears only when there are no paired devices, no found
            // devices and no scan in progress.
            if (list.isEmpty() && scan.foundDevices.isEmpty() && !scan.scanning) {
                InfoBanner("Belum ada dongle yang di-pair. Nyalakan kunci kontak lalu cari perangkat.", "Cari", onScan, composer,
                    (dirty2 and 0x380) or 0x36)
            }
            composer.q(false)
            composer.V(-1101061289)
            val message = scan.message
            if (message != null) {
                val messageSize = a.a_2.K(15)
                val messageLineHeight = a.a_2.K(21)
                t1_2.b(message, null, AppColors.textSecondary(), messageSize, null, null, null, 0L, null, null, messageLineHeight, 0, false, 0, 0, null, null,
                    composer, 3072, 6, 130034)
            }
            composer.q(false)
            composer.V(-1101056940)
            // Each test matches one slot against its 4 pattern: onDismiss, onSelect, savedAddress,
            // device, onForget and scan. list and busy go through composer checks. The plain or is
            // not short-circuiting, so every composer check in the chain runs on every pass.
            val contentInvalid = (dirty2 and 0xe000 == 16384) or ((dirty and 0x1c00000 == 8388608) or (composer.i(list) or (dirty and 0x1c00 == 2048)
                or (dirty and 0xe000000 == 67108864) or composer.h(busy) or (dirty and 0x70000000 == 536870912))
                or ((dirty2 and 0x70 == 32) || (dirty2 and 0x40 != 0 && composer.i(scan))))
            var rememberedContent = composer.L()
            // DeviceListContent is rebuilt only when some input changed or the slot still holds
            // I.l_2.a. Otherwise the stored lambda is reused.
            if (contentInvalid || rememberedContent == I.l_2.a) {
                rememberedContent = DeviceListContent(list, scan, savedAddress, device, busy, onForget, onSelect, onDismiss)
                composer.f0(rememberedContent)
            }
            val listContent = rememberedContent as (Any?) -> Unit
            composer.q(false)
            k1.i_2.a(null, null, null, false, null, null, null, false, listContent, composer, 0, 255)
            composer.q(false)
        }
        composer.q(true)
        composer.q(true)
    } else {
        composer.Q()
    }
    val scope = composer.u()
    if (scope != null) {
        // The restart call sets bit 0 of the first word only. That is enough to fail the skip
        // test, because the skip mask includes bit 0.
        scope.d = { nextComposer, _ ->
            ConnectionScreen(state, client, entries, savedAddress, isBluetoothOn, hasPermission, onRequestPermission, onSelect, device, onForget, onDisconnect, scan, onScan, onStopScan, onDismiss, nextComposer as p_2, changedBits or 1, changedBits2)
        }
    }
}

/**
 * Returns null when there is no cache dir or all 100 names are taken. The caller owns the file and
 * must delete it.
 */
fun createTempFontFile(context: Context): File? {
    val cacheDir = context.cacheDir ?: return null
    // Process and thread ids keep concurrent callers apart. With pid 1234 and tid 1240, the
    // candidate names run from .font1234-1240-0 to .font1234-1240-99.
    val prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-"
    for (i in 0 until 100) {
        val file = File(cacheDir, prefix + i)
        try {
            // createNewFile returns false when the name already exists, so an existing file is
            // never reused. An IOException also just moves on to the next suffix.
            if (file.createNewFile()) {
                return file
            }
        } catch (e: IOException) {
            // try the next name
        }
    }
    return null
}

/**
 * Rules: maxWidth >= minWidth, maxHeight >= minHeight, and both minimums >= 0. They are checked in
 * this order, so the first rule broken sets the message. For example, (10, 5, 0, 0) fails on
 * width.
 */
fun constraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    if (maxWidth < minWidth) {
        e2.a_2.U("maxWidth(" + maxWidth + ") must be >= than minWidth(" + minWidth + ")")
        throw NullPointerException()
    }
    if (maxHeight < minHeight) {
        e2.a_2.U("maxHeight(" + maxHeight + ") must be >= than minHeight(" + minHeight + ")")
        throw NullPointerException()
    }
    if (!(minWidth >= 0 && minHeight >= 0)) {
        e2.a_2.U("minWidth(" + minWidth + ") and minHeight(" + minHeight + ") must be >= 0")
        throw NullPointerException()
    }
    return packConstraints(minWidth, maxWidth, minHeight, maxHeight)
}

fun textAfterSelection(value: H0.z_2, maxChars: Int): B0.g_2 {
    val text = value.a_3
    val selection = value.b
    // Only the end is clamped, to the text length. With M_2.d(selection) = 5, maxChars = 10 and a
    // 12-char text, the range is 5 until 12.
    return text.subSequence(M_2.d(selection), Math.min(M_2.d(selection) + maxChars, value.a_3.a.length))
}

// Bits 2 and 8 of the mask replace the given maximum width and height with Int.MAX_VALUE
fun constraintsWithDefaults(maxWidth: Int, maxHeight: Int, defaultMask: Int): Long {
    // Both minimums are always 0. A mask of 10 sets both bits, so the result is constraints(0,
    // Int.MAX_VALUE, 0, Int.MAX_VALUE).
    return constraints(0, if (defaultMask and 2 != 0) Int.MAX_VALUE else maxWidth, 0, if (defaultMask and 8 != 0) Int.MAX_VALUE else maxHeight)
}

fun textBeforeSelection(value: H0.z_2, maxChars: Int): B0.g_2 {
    val text = value.a_3
    val selection = value.b
    // Only the start is clamped, at 0. With M_2.e(selection) = 3 and maxChars = 10, the range is 0
    // until 3.
    return text.subSequence(Math.max(0, M_2.e(selection) - maxChars), M_2.e(selection))
}

fun DeviceItem(
    device: PairedDevice,
    isLastUsed: Boolean,
    isSaved: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    onConnect: () -> Unit,
    composer: p_2,
    changedBits: Int,
) {
    composer.X(-275179494)
    var dirty = if (changedBits and 6 == 0) (if (composer.g(device)) 4 else 2) or changedBits else changedBits
    if (changedBits and 0x30 == 0) {
        dirty = dirty or if (composer.h(isLastUsed)) 32 else 16
    }
    if (changedBits and 0x180 == 0) {
        dirty = dirty or if (composer.h(isSaved)) 256 else 128
    }
    if (changedBits and 0xc00 == 0) {
        dirty = dirty or if (composer.h(enabled)) 2048 else 1024
    }
    if (changedBits and 0x6000 == 0) {
        dirty = dirty or if (composer.i(onClick)) 16384 else 8192
    }
    if (changedBits and 0x30000 == 0) {
        dirty = dirty or if (composer.i(onConnect)) 131072 else 65536
    }
    // Recompose unless every parameter is unchanged and the group may be skipped
    if (dirty and 0x12493 != 74898 || !composer.C()) {
        val companion = l_2.a
        val rowModifier = AppComponents.optionalClickable(androidx.compose.foundation.layout.c_2.f(androidx.compose.foundation.layout.c_2.e(companion,
            1.0f), 76f), if (enabled) onConnect else null)
        val centerVertically = U.b_2.n
        val rowPolicy = N_2.a(k_2.a, centerVertically, composer, 48)
        val rowKey = composer.P
        val rowLocals = composer.n()
        val rowMaterialized = U.a_2.d(composer, rowModifier)
        val nodeFactory = s0.j_2.b
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        val setMeasurePolicy = s0.j_2.e
        I.d_2.S(composer, setMeasurePolicy, rowPolicy)
        val setLocals = s0.j_2.d
        I.d_2.S(composer, setLocals, rowLocals)
        val setCompositeKey = s0.j_2.f
        if (composer.O || !j_2.a(composer.L(), rowKey)) {
            C.p_2.p(rowKey, composer, rowKey, setCompositeKey)
        }
        val setModifier = s0.j_2.c
        I.d_2.S(composer, setModifier, rowMaterialized)
        s.p_2.a(androidx.compose.foundation.a_2.b(a.a_2.s(androidx.compose.foundation.layout.c_2.l(companion, 12f), y.e_2.a),
            if (isLastUsed) AppColors.accent() else AppColors.outline(), L_2.a_3), composer, 0)
        val columnModifier = androidx.compose.foundation.layout.a_2.l(P_2.b(1.0f), 16f, 0.0f, 0.0f, 0.0f, 14)
        val columnPolicy = u_2.a(k_2.c, U.b_2.p, composer, 0)
        val columnKey = composer.P
        val columnLocals = composer.n()
        val columnMaterialized = U.a_2.d(composer, columnModifier)
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, setMeasurePolicy, columnPolicy)
        I.d_2.S(composer, setLocals, columnLocals)
        if (composer.O || !j_2.a(composer.L(), columnKey)) {
            C.p_2.p(columnKey, composer, columnKey, setCompositeKey)
        }
        I.d_2.S(composer, setModifier, columnMaterialized)
        val nameSize = a.a_2.K(20)
        val semiBold = z_2.i
        val nameColor = AppColors.textPrimary()
        t1_2.b(device.name, null, nameColor, nameSize, null, semiBold, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 199680,
            3120, 120786)
        // A saved device shows only the saved suffix, even if it was also last used. If it is
        // neither, the subtitle is just the address.
        val suffix = if (isSaved) " \u00b7 tersimpan" else if (isLastUsed) " \u00b7 terakhir dipakai" else ""
        val subtitle = device.address + suffix
        val detailStyle = AppTextStyles.detail
        val subtitleSize = a.a_2.K(14)
        t1_2.b(subtitle, null, AppColors.textMuted(), subtitleSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, detailStyle, composer, 3072,
            0, 65522)
        composer.q(true)
        composer.V(-670693969)
        if (!isSaved) {
            // The onClick slot (bits 13-15) moves to bits 1-3 and the enabled slot (bits 10-12)
            // moves to bits 7-9, matching the button's onClick and enabled parameters.
            B0_2.g(onClick, null, enabled, null, null, null, null, null, null, ConnectionButtonContents.deviceAction, composer,
                (dirty shr 12 and 0xe) or 0x30000000 or (dirty shr 3 and 0x380), 506)
        }
        composer.q(false)
        val connectSize = a.a_2.K(18)
        t1_2.b("Sambung", null, AppColors.accent(), connectSize, null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
            199686, 0, 131026)
        composer.q(true)
    } else {
        composer.Q()
    }
    val scope = composer.u()
    if (scope != null) {
        scope.d = { nextComposer, _ ->
            DeviceItem(device, isLastUsed, isSaved, enabled, onClick, onConnect, nextComposer as p_2, changedBits or 1)
        }
    }
}

// Maps ACTION_DOWN to 2, ACTION_UP to 1 and any other action to 0
fun keyEventType(event: KeyEvent): Int {
    val action = event.action
    val type: Int
    if (action != 0) {
        if (action != 1) {
            type = 0
        } else {
            type = 1
        }
    } else {
        type = 2
    }
    return type
}
