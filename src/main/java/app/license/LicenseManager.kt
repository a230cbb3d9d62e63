package app.license

import android.content.Context
import java.time.LocalDate

/** Licensed only after the licence server has confirmed an activation; otherwise a trial of [LicenseManager.TRIAL_DAYS] days. */
sealed class LicenseStatus {
    object Licensed : LicenseStatus()
    data class Trial(val daysLeft: Int) : LicenseStatus()
    object Expired : LicenseStatus()
}

/** OBD-connected time used on one day. */
data class Usage(val day: String, val usedMs: Long)

/**
 * The licence and the trial's daily OBD time, kept in the private preferences "license". The
 * trial starts on the first day the app asks for its status.
 */
object LicenseManager {
    const val TRIAL_DAYS = 14
    private const val PREFS = "license"
    private const val KEY_FIRST_DAY = "first_day"
    private const val KEY_ACTIVATION = "activation"
    private const val KEY_USAGE_DAY = "usage_day"
    private const val KEY_USAGE_MS = "usage_ms"

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun status(ctx: Context): LicenseStatus {
        val prefs = prefs(ctx)
        if (prefs.getString(KEY_ACTIVATION, null) != null) return LicenseStatus.Licensed
        val today = LocalDate.now()
        val first = prefs.getString(KEY_FIRST_DAY, null)?.let(LocalDate::parse)
            ?: today.also { prefs.edit().putString(KEY_FIRST_DAY, it.toString()).apply() }
        val daysLeft = TRIAL_DAYS - (today.toEpochDay() - first.toEpochDay()).toInt()
        return if (daysLeft > 0) LicenseStatus.Trial(daysLeft) else LicenseStatus.Expired
    }

    /** Today's usage; the count starts again at 0 on a new day. */
    fun usage(ctx: Context): Usage {
        val prefs = prefs(ctx)
        val today = LocalDate.now().toString()
        return Usage(today, if (prefs.getString(KEY_USAGE_DAY, null) == today) prefs.getLong(KEY_USAGE_MS, 0L) else 0L)
    }

    fun addUsage(ctx: Context, ms: Long) {
        val current = usage(ctx)
        prefs(ctx).edit().putString(KEY_USAGE_DAY, current.day).putLong(KEY_USAGE_MS, current.usedMs + ms).apply()
    }

    /** Asks the licence server; only a token it issued makes the app Licensed. */
    fun activate(ctx: Context, key: String): Boolean {
        val token = LicenseServer.activate(key, ctx.packageName) ?: return false
        prefs(ctx).edit().putString(KEY_ACTIVATION, token).apply()
        return true
    }
}
