package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import app.data.FormResult
import app.data.Record
import app.data.RecordEntity
import app.diag.convert.ActionCallback
import id.hucar.gps.TripTrackingService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import theme.AppColors

/** Saves a submitted entry form as a new record. The continuation argument is not used. */
class SubmitFormJob(private val viewModel: ObdProtocol, private val result: FormResult, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val entity = RecordEntity(0, System.currentTimeMillis(), result.text)
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> ActionCallback(viewModel.repository, 3, entity).invoke(continuation) }
    }
}

/** Switches GPS trip tracking on or off. The continuation argument is not used. */
class TrackingToggleJob(private val viewModel: ObdProtocol, private val on: Boolean, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setTracking(on)
        if (!on) TripTrackingService.stop()
    }
}

/** What the resume effect leaves to run on pause: nothing. */
class ResumeEffectResult : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() = Unit
}

/** Keys of the record list's items. */
class ItemKeyLambdas(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = (item as Record).id
}

/** Content types of the record list's items, by index. */
class ContentTypeLambdas(private val kind: Int, private val items: List<*>) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = "record"
}

/** A record's row: its date and text; tapping it selects the record in [selected]. */
class ItemContentLambdas(
    private val items: List<*>,
    private val shown: List<*>,
    private val selected: I.c0_2,
    private val kind: Int,
) : (Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?) = I.composeIn(composer) {
        val record = shown[index as Int] as RecordEntity
        Column(Modifier.fillMaxWidth().clickable { selected.value = record.id }.padding(vertical = 6.dp)) {
            Text(DATE.format(Date(record.time)), color = AppColors.textTertiary, fontSize = 13.sp)
            Text(record.text, color = AppColors.textPrimary, fontSize = 17.sp)
        }
    }

    private companion object {
        val DATE = SimpleDateFormat("d MMM yyyy HH:mm", Locale.forLanguageTag("id-ID"))
    }
}
