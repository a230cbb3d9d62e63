package app.compose.util

import B0.s_2
import F.t1_2
import H1.t0_2
import I.W_2
import I.c0_2
import I.n0_2
import I.p_2
import I.s0_2
import U.l_2
import U.o_2
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import b0.L_2
import density.DensityInfo
import id.hucar.sync.HuHealthDto
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import measure.MeasureInfo
import model.Boundary
import model.ClearedState
import obd.DeviceProfile
import obd.ObdSnapshot
import app.obd.ObdState
import app.obd.ScanState
import obd.Severity
import s.N_2
import s.O_2
import s.P_2
import s.k_2
import s0.i_2
import state.ColorSpec
import state.RenderItem
import state.UpdateAvailable
import state.UpdateController
import state.UpdateDownloading
import state.UpdateFailed
import state.UpdateIdle
import state.UpdateReadyToInstall
import state.UpdateStatus
import theme.AppColors
import theme.ClickModifiers

/**
 * Below API 31 no runtime grant is needed. From API 31 only a result of 0 counts as granted.
 */
fun hasBluetoothConnectPermission(context: Context): Boolean = Build.VERSION.SDK_INT < 31 || t0_2.x(context,
    "android.permission.BLUETOOTH_CONNECT") == 0

// Banner row showing the current update status with an optional "later" and an action button.
@Suppress("UNCHECKED_CAST")
fun showUpdateStatusDialog(status: UpdateStatus, onDismiss: UpdateController, composer: p_2, changed: Int) {
  composer.X(167816421)
  // Bits 1-3 of changed describe status: 4 means changed, 2 means unchanged. Bits 4-6 describe
  // onDismiss in the same way.
  var dirty: Int = if ((changed and 6) == 0) (if (composer.i(status)) 4 else 2) or changed else changed
  if ((changed and 0x30) == 0) {
    dirty = dirty or if (composer.i(onDismiss)) 32 else 16
  }
  // Skips only when both arguments are known unchanged and bit 0 is clear. Restarts pass changed
  // or 1, giving 19 rather than 18, so they never skip here.
  if ((dirty and 0x13) == 18 && composer.C()) {
    composer.Q()
  } else {
    if (status == UpdateIdle) {
      val idleScope: s0_2? = composer.u()
      if (idleScope != null) {
        // This early return bypasses the restart registration at the end, so it sets its own.
        // Without it the row would not come back when status leaves UpdateIdle.
        idleScope.d = { c: Any?, _: Any? -> showUpdateStatusDialog(status, onDismiss, c as p_2, changed or 1) }
      }
      return
    }
    val standalone: Boolean = status is UpdateAvailable
    val labels: Pair<String, String?> = when (status) {
      is UpdateAvailable -> Pair("Versi baru " + status.version + " tersedia", "Update")
      is UpdateDownloading -> Pair("Mengunduh versi " + status.version + "\u2026 " + status.progress + "%", null)
      is UpdateReadyToInstall -> {
        val text = if (status.needsInstallPermission) "Izinkan \"instal aplikasi tidak dikenal\" untuk DashCAN, lalu kembali" else "Versi " + status.version + " siap dipasang"
        Pair(text, "Pasang")
      }
      is UpdateFailed -> Pair("Update gagal: " + status.message, "Coba lagi")
      else -> throw NoWhenBranchMatchedException()
    }
    val msg: String = labels.first
    val primary: String? = labels.second
    val base = l_2.a
    val box: o_2 = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.e(base, 1.0f), AppColors.surface(),
        L_2.a_3)
    val spacing = 20f
    val padded: o_2 = androidx.compose.foundation.layout.a_2.i(box, spacing, 8f)
    val verticalAlignment: U.f_2 = U.b_2.n
    val rowPolicy: O_2 = N_2.a(k_2.g(spacing), verticalAlignment, composer, 54)
    val keyHash: Int = composer.P
    val locals: n0_2 = composer.n()
    val modifier: o_2 = U.a_2.d(composer, padded)
    val factory: s0.o_2 = s0.j_2.b
    composer.Z()
    // While inserting, a new row node is created. Otherwise the existing node is reused and its
    // policy, locals and modifier are set again.
    if (composer.O) {
      composer.m(factory)
    } else {
      composer.i0()
    }
    I.d_2.S(composer, s0.j_2.e, rowPolicy)
    I.d_2.S(composer, s0.j_2.d, locals)
    val setHash: i_2 = s0.j_2.f
    // The hash is written only on insert or when it differs from the stored one.
    if (composer.O || composer.L() != keyHash) {
      C.p_2.p(keyHash, composer, keyHash, setHash)
    }
    I.d_2.S(composer, s0.j_2.c, modifier)
    val textColor: Long = AppColors.textPrimary()
    val textSize: Long = a.a_2.K(16)
    t1_2.b(msg, P_2.b(1.0f), textColor, textSize, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 3072,
        3072, 122864)
    // Every V group must be closed by a q(false) on both branches. The closing call comes after
    // the if, so the group stays balanced when the button is hidden.
    composer.V(462406197)
    val pending: W_2 = I.l_2.a
    // "Nanti" appears only for an available update or a failed one.
    if (standalone || status is UpdateFailed) {
      val laterColor: Long = AppColors.textSecondary()
      val laterSize: Long = a.a_2.K(16)
      composer.V(462411875)
      val dismissChanged: Boolean = composer.i(onDismiss)
      var onLater: Any? = composer.L()
      // The lambda is rebuilt only when onDismiss changed or the slot is still empty. Otherwise
      // the remembered lambda is reused.
      if (dismissChanged || onLater === pending) {
        val created: () -> Unit = { onDismiss.dismiss() }
        onLater = created
        composer.f0(created)
      }
      val onLaterClick = onLater as () -> Unit
      composer.q(false)
      t1_2.b("Nanti", androidx.compose.foundation.layout.a_2.j(ClickModifiers.clickable(base, onLaterClick), 0.0f, 6f, 1), laterColor, laterSize, null,
          null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131056)
    }
    composer.q(false)
    composer.V(462414153)
    // Downloading has no action label, so that state shows no button.
    if (primary != null) {
      val actionColor: Long = AppColors.accent()
      val activeTextSize: Long = a.a_2.K(16)
      composer.V(-1100355039)
      // Both inputs are checked because the lambda captures both status and onDismiss.
      val token: Boolean = composer.i(status) or composer.i(onDismiss)
      var onAction: Any? = composer.L()
      if (token || onAction === pending) {
        val created: () -> Unit = { onDismiss.onAction(status) }
        onAction = created
        composer.f0(created)
      }
      val onActionClick = onAction as () -> Unit
      composer.q(false)
      t1_2.b(primary, androidx.compose.foundation.layout.a_2.j(ClickModifiers.clickable(base, onActionClick), 0.0f, 6f, 1), actionColor, activeTextSize, null, null,
          null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131056)
    }
    composer.q(false)
    composer.q(true)
  }
  val scope: s0_2? = composer.u()
  if (scope != null) {
    scope.d = { c: Any?, _: Any? -> showUpdateStatusDialog(status, onDismiss, c as p_2, changed or 1) }
  }
}

fun pushIntArgument(operations: J.D_2, index: Int, value: Int) {
  val mask: Int = 1 shl index
  val pushed: Int = operations.g
  // Each index may be pushed once per operation; the bitmask limits index to 0-31. Pushing twice
  // reports an error instead of overwriting.
  if ((pushed and mask) != 0) {
    I.d_2.U("Already pushed argument " + operations.u0().b(index))
  }
  operations.g = mask or pushed
  // The slot is counted back from d by the count from u0(), so index 0 is that operation's first
  // int slot.
  operations.c[operations.d - operations.u0().a_3 + index] = value
}

fun pushObjectArgument(operations: J.D_2, index: Int, value: Any?) {
  val mask: Int = 1 shl index
  val pushed: Int = operations.h
  if ((pushed and mask) != 0) {
    I.d_2.U("Already pushed argument " + operations.u0().c(index))
  }
  operations.h = mask or pushed
  // Object arguments follow the same layout, using f and e.
  operations.e[operations.f - operations.u0().b + index] = value
}

fun maxSizeConstraintMask(maxSize: Int): Int {
  val mask: Int
  // Uses the same limits as bitWidthForSize. A size under 8191 gets 262142, and 10000 gets 65534.
  // A size of 262143 or more throws instead of returning a mask.
  if (maxSize < 8191) {
    mask = 262142
  } else if (maxSize < 32767) {
    mask = 65534
  } else if (maxSize < 65535) {
    mask = 32766
  } else {
    if (maxSize >= 262143) {
      throw IllegalArgumentException("Can't represent a size of $maxSize in Constraints");
    }

    mask = 8190
  }

  return mask;
}

fun getRenderItemState(state: c0_2): RenderItem? {
  return state.value as RenderItem?;
}

fun bitWidthForSize(maxSize: Int): Int {
  val bits: Int
  if (maxSize < 8191) {
    bits = 13
  } else {
    // Sizes just under a limit: 8190 gives 13 bits and 8191 gives 15. Any size of 262143 or more
    // returns 255 so the caller's 31-bit check fails.
    bits = if (maxSize < 32767) 15 else (if (maxSize < 65535) 16 else (if (maxSize < 262143) 18 else 255))
  }

  return bits;
}

fun colorForSeverity(severity: Severity): Long {
  // Matches by ordinal, so reordering Severity changes the colours.
  return when (severity.ordinal) {
    0 -> AppColors.ok
    1 -> AppColors.textSecondary()
    2 -> AppColors.accent()
    3 -> AppColors.warning
    4 -> AppColors.critical
    else -> throw NoWhenBranchMatchedException()
  }
}

fun getBoundaryState(state: c0_2): Boundary? {
  return state.value as Boundary?;
}

fun checkIndex(index: Int, size: Int) {
  if (index < 0 || index >= size) {
    throw IndexOutOfBoundsException("index: $index, size: $size");
  }
}

fun formatHealthDto(dto: HuHealthDto): String {
  val items: String = dto.items.joinToString(",") { it.toString() }
  val extras: String = dto.extras.joinToString(",") { it.toString() }
  // Status and item lists are joined with pipes. Empty lists leave empty fields, so "ok||" means
  // nothing follows the status.
  return "${dto.status}|$items|$extras";
}

fun clearState(state: c0_2) {
  state.value = ClearedState
}

fun throwIfNull(value: Any?, message: String?) {
  if (value == null) {
    throw NullPointerException(message)
  }
}

fun overflowToString(value: Int): String {
  // Only 1, 2 and 3 have names; any other value gives "Invalid".
  return if (overflowEquals(value, 1)) "Clip" else if (overflowEquals(value, 2)) "Ellipsis" else if (overflowEquals(value, 3)) "Visible" else "Invalid"
}

fun getPartListState(state: c0_2): List<*>? {
  return state.value as List<*>?;
}

fun checkPositionIndex(index: Int, size: Int) {
  // Unlike checkIndex, this allows index == size, the position just past the end.
  if (index < 0 || index > size) {
    throw IndexOutOfBoundsException("index: $index, size: $size");
  }
}

fun getSpanListState(state: c0_2): List<*>? {
  return state.value as List<*>?;
}

fun checkFromToRange(fromIndex: Int, toIndex: Int, size: Int) {
  // Bounds are checked before order, so an in-range from > to throws IllegalArgumentException
  // rather than IndexOutOfBoundsException.
  if (fromIndex >= 0 && toIndex <= size) {
    if (fromIndex <= toIndex) {
      return;
    }

    throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex");
  } else {
    throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size");
  }
}

fun getBooleanState(state: c0_2): Boolean {
  // Throws if the value is null or not a Boolean.
  return state.value as Boolean;
}

fun checkSizeAndStep(size: Int, step: Int) {
  if (size <= 0 || step <= 0) {
    val message: String;
    // Reaching here with size == step means both are non-positive, so one message covers both, for
    // example size 0.
    if (size == step) {
      message = "size $size must be greater than zero.";
    } else {
      message = "Both size $size and step $step must be greater than zero.";
    }

    throw IllegalArgumentException(message);
  }
}

fun closeQuietly(closeable: Closeable?) {
  if (closeable != null) {
    try {
      // Only IOException is swallowed, and a null argument is ignored.
      closeable.close()
    } catch (e: IOException) {
    }
  }
}

fun getDensityState(state: c0_2): DensityInfo? {
  return state.value as DensityInfo?;
}

// minSize holds the constraints, maxSize the packed width/height to fit into them.
fun combinePackedSizes(minSize: Long, maxSize: Long): Long {
  // The upper 32 bits of maxSize are clamped between j and h of minSize, and the lower 32 bits
  // between i and g.
  return t0_2.e(t0_2.F((maxSize shr 32).toInt(), N0.a_2.j(minSize), N0.a_2.h(minSize)),
      t0_2.F((maxSize and 0xffffffffL).toInt(), N0.a_2.i(minSize), N0.a_2.g(minSize)));
}

// Coerces the bounds of maxSize into the bounds of minSize.
fun combineAxisBounds(minSize: Long, maxSize: Long): Long {
  return constraintsOf(
      t0_2.F(N0.a_2.j(maxSize), N0.a_2.j(minSize), N0.a_2.h(minSize)),
      t0_2.F(N0.a_2.h(maxSize), N0.a_2.j(minSize), N0.a_2.h(minSize)),
      t0_2.F(N0.a_2.i(maxSize), N0.a_2.i(minSize), N0.a_2.g(minSize)),
      t0_2.F(N0.a_2.g(maxSize), N0.a_2.i(minSize), N0.a_2.g(minSize))
   );
}

fun getLineListState(state: c0_2): List<*>? {
  return state.value as List<*>?;
}

fun coerceMinPacked(constraints: Long, minSize: Int): Int {
  return t0_2.F(minSize, N0.a_2.i(constraints), N0.a_2.g(constraints));
}

fun coerceMaxPacked(constraints: Long, maxSize: Int): Int {
  return t0_2.F(maxSize, N0.a_2.j(constraints), N0.a_2.h(constraints));
}

fun checkToIndex(toIndex: Int, size: Int) {
  if (toIndex > size) {
    throw IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
  }
}

fun getRunListState(state: c0_2): List<*>? {
  return state.value as List<*>?;
}

fun copyResourceToFile(file: File, resources: Resources, id: Int): Boolean {
  var stream: InputStream? = null
  try {
    stream = resources.openRawResource(id)
    return copyToFile(file, stream)
  } finally {
    closeQuietly(stream)
  }
}

fun getTextLayoutState(state: c0_2): ObdSnapshot? {
  return state.value as ObdSnapshot?;
}

fun copyToFile(file: File, stream: InputStream): Boolean {
  // StrictMode's disk-write allowance is restored in finally even if the copy fails.
  val policy = StrictMode.allowThreadDiskWrites()
  var output: FileOutputStream? = null
  try {
    // Truncates any existing file. On IOException it returns false and part of the data may stay
    // in the file. The input stream is left open for the caller to close.
    output = FileOutputStream(file, false)
    val buffer = ByteArray(1024)
    while (true) {
      val read: Int = stream.read(buffer)
      if (read == -1) {
        break
      }
      output.write(buffer, 0, read)
    }
    return true
  } catch (e: IOException) {
    Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
    return false
  } finally {
    closeQuietly(output)
    StrictMode.setThreadPolicy(policy)
  }
}

fun getColorState(state: c0_2): ColorSpec? {
  return state.value as ColorSpec?;
}

fun createAsyncHandler(looper: Looper): Handler {
  // From API 28 the handler comes from T0.d_2. Earlier versions reach the three-argument
  // constructor by reflection, with true as the last argument.
  if (Build.VERSION.SDK_INT >= 28) {
    return T0.d_2.a(looper)
  }
  try {
    return Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
        .newInstance(looper, null, true)
  } catch (e: IllegalAccessException) {
    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
    // If reflection fails, this falls back to a plain Handler without that flag.
    return Handler(looper)
  } catch (e: InstantiationException) {
    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
    return Handler(looper)
  } catch (e: NoSuchMethodException) {
    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
    return Handler(looper)
  } catch (e: InvocationTargetException) {
    // Unwraps the constructor's own exception so callers see the original RuntimeException or
    // Error.
    val cause = e.cause
    if (cause is RuntimeException) {
      throw cause
    }
    if (cause is Error) {
      throw cause
    }
    throw RuntimeException(cause)
  }
}

fun getPaintState(state: c0_2): ColorSpec? {
  return state.value as ColorSpec?;
}

// Packs min/max width and height into one Long; the bits given to each value depend on the larger size.
fun packConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
  var t: Int = maxHeight;
  if (maxHeight == Int.MAX_VALUE) {
    t = minHeight;
  }

  val heightMaxBits: Int = bitWidthForSize(t);
  // An unbounded max is sized by its min, so Int.MAX_VALUE never picks the bit width.
  val widthValue: Int = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
  val widthMaxBits: Int = bitWidthForSize(widthValue);
  // A size of 262143 or more gets width 255, so it always lands here. Two mid sizes can also fail,
  // for example 15 + 18 bits.
  if (heightMaxBits + widthMaxBits > 31) {
    throw IllegalArgumentException("Can't represent a width of " + widthValue + " and height of " + t + " in Constraints");
  }

  // Max values are stored plus one, Int.MAX_VALUE overflows and is stored as 0.
  val maxWidthPlusOne: Int = maxWidth + 1
  val encodedMaxWidth: Int = maxWidthPlusOne and (maxWidthPlusOne shr 31).inv()
  val maxHeightPlusOne: Int = maxHeight + 1
  val encodedMaxHeight: Int = maxHeightPlusOne and (maxHeightPlusOne shr 31).inv()
  // Focus records the width field size: 13 bits gives 0, 15 gives 1, 16 gives 2, 18 gives 3.
  var focus: Int = 0;
  if (widthMaxBits != 13) {
    if (widthMaxBits != 18) {
      if (widthMaxBits != 15) {
        if (widthMaxBits == 16) {
          focus = 2;
        }
      } else {
        focus = 1;
      }
    } else {
      focus = 3;
    }
  }

  // Maps focus 0, 1, 2, 3 to shift 0, 2, 3, 5, which is the width bits beyond 13.
  val shift: Int = ((focus and 2) shr 1) * 3 + ((focus and 1) shl 1);
  // Bits 0-1 hold focus, minWidth starts at bit 2 and maxWidth at bit 33. The height fields move
  // up by shift, so width bits plus height bits always total 31. With focus 0 (13 width bits),
  // minHeight takes bits 15-32 and maxHeight takes bits 46-63. With focus 3 (18 width bits),
  // minHeight starts at bit 20 and maxHeight at bit 51.
  return (encodedMaxWidth.toLong() shl 33) or (focus.toLong() or (minWidth.toLong() shl 2)) or
      (minHeight.toLong() shl (shift + 15)) or (encodedMaxHeight.toLong() shl (shift + 46));
}

fun getMeasureState(state: c0_2): DeviceProfile? {
  return state.value as DeviceProfile?;
}

fun wrapWithTransform(result: S1.d_2, completion: S1.d_2, transform: b2.e_2): S1.d_2 {
  val wrapped: S1.d_2;
  if (transform is U1.a_2) {
    wrapped = transform.b(completion, result);
  } else {
    val context: S1.i_2 = completion.s();
    wrapped = if (context === S1.j_2.d) T1.b_2(completion, result, transform) else T1.c_2(completion, context, transform, result);
  }

  return wrapped;
}

fun getStyleState(state: c0_2): ObdState? {
  return state.value as ObdState?;
}

fun levelForScore(score: Double?): Long {
  val level: Long;
  // A null score throws here. The bands are: 110 or more critical, 95 to 110 warning, under 70
  // accent, otherwise primary text.
  if (score!! >= 110.0) {
    level = AppColors.critical;
  } else if (score >= 95.0) {
    level = AppColors.warning;
  } else if (score < 70.0) {
    level = AppColors.accent();
  } else {
    level = AppColors.textPrimary();
  }

  return level;
}

fun getFontState(state: c0_2): ObdState? {
  return state.value as ObdState?;
}

fun createBytesFromString(text: String): E2.b_2 {
  val bytes: ByteArray = text.toByteArray(k2.a_2.a);
  val byteString: E2.b_2 = E2.b_2(bytes);
  byteString.f = text;
  return byteString;
}

fun getSizeState(state: c0_2): DeviceProfile? {
  return state.value as DeviceProfile?;
}

fun overflowEquals(value: Int, other: Int): Boolean {
  return value == other
}

fun getModeState(state: c0_2): ScanState? {
  return state.value as ScanState?;
}

fun packedEquals(value: Int, other: Int): Boolean {
  return value == other
}

fun getOffsetListState(state: c0_2): List<*>? {
  return state.value as List<*>?;
}

fun binarySearchByStart(key: Int, list: List<*>): Int {
  var low: Int = 0;
  var high: Int = list.size - 1
  while (low <= high) {

      // Finds the element whose range [b, c) contains key, so the list must be sorted and
      // non-overlapping. A miss returns -(insertion point + 1), so an empty list gives -1.
      val mid: Int = (low + high) ushr 1;
      val pivot: s_2 = list[mid] as s_2;
      val cmp: Int;
      if (pivot.b > key) {
        cmp = 1;
      } else if (pivot.c <= key) {
        cmp = -1;
      } else {
        cmp = 0;
      }

      if (cmp < 0) {
        low = mid + 1;
      } else {
        if (cmp <= 0) {
          return mid;
        }

        high = mid - 1;
      }
   }

  return -(low + 1);
}

fun getMeasureState2(state: c0_2): MeasureInfo? {
  return state.value as MeasureInfo?;
}

fun binarySearchRunIndex(key: Int, list: ArrayList<*>): Int {
  var low: Int = 0;
  var high: Int = list.size - 1
  while (low <= high) {

      val mid: Int = (low + high) ushr 1;
      val pivot: s_2 = list[mid] as s_2;
      val cmp: Int;
      // Same search as above, but over the range [d, e).
      if (pivot.d > key) {
        cmp = 1;
      } else if (pivot.e <= key) {
        cmp = -1;
      } else {
        cmp = 0;
      }

      if (cmp < 0) {
        low = mid + 1;
      } else {
        if (cmp <= 0) {
          return mid;
        }

        high = mid - 1;
      }
   }

  return -(low + 1);
}

fun getFlagState(state: c0_2): Boolean {
  return state.value as Boolean;
}

fun findIndexForFraction(list: ArrayList<*>, fraction: Float): Int {
  // Fractions at or below 0 clamp to the first index, and those at or above the last g clamp to
  // the last index. An empty list throws on last() unless the fraction is at or below 0.
  if (fraction <= 0.0F) {
    return 0;
  } else if (fraction >= (list.last() as s_2).g) {
    return list.lastIndex;
  } else {
    var low: Int = 0;
    var high: Int = list.size - 1
    while (low <= high) {

          val mid: Int = (low + high) ushr 1;
          val pivot: s_2 = list[mid] as s_2;
          val cmp: Int;
          if (pivot.f > fraction) {
            cmp = 1;
          } else if (pivot.g <= fraction) {
            cmp = -1;
          } else {
            cmp = 0;
          }

          if (cmp < 0) {
            low = mid + 1;
         } else {
            if (cmp <= 0) {
                  return mid;
            }

            high = mid - 1;
         }
      }

      return -(low + 1);
   }
}

abstract class ComposeUtilsKt : D0.e_2 {
   abstract fun getPrevBoundary(index: Int): Int

   abstract fun getNextBoundary(index: Int): Int

   override fun i(index: Int): Int {
    return this.getNextBoundary(index);
   }

   override fun k(index: Int): Int {
    return this.getPrevBoundary(index);
   }

   // A boundary only counts when another one lies before it.
   override fun m(index: Int): Int {
      val p: Int = this.getPrevBoundary(index);
      return if (p != -1 && this.getPrevBoundary(p) != -1) p else -1;
   }

   // A boundary only counts when another one lies after it.
   override fun n(index: Int): Int {
      val p: Int = this.getNextBoundary(index);
      return if (p != -1 && this.getNextBoundary(p) != -1) p else -1;
   }
}
