/*
 * Calls showTrialBanner again with the captured remaining days, remaining milliseconds and
 * activate callback, using the composer passed to invoke.
 */
package trial

import I.p_2
import app.compose.util.showTrialBanner

class TrialBannerRestart(
    private val remainingDays: Int, private val remainingMs: Long?, private val onActivate: () -> Unit, private val changed: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, ignored: Any?) =
        showTrialBanner(remainingDays, remainingMs, onActivate, composer as p_2, I.d_2.V(changed or 1))
}
