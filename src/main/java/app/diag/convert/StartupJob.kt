package app.diag.convert

import id.hucar.HuCarApp
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launched by BluetoothEventReceiver(0) when Bluetooth changes state: starts the quiet reconnect
 * to the saved adapter. The continuation argument is not used.
 */
class StartupJob(private val app: HuCarApp, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (app.obdReady) app.getObdConnector().startPolling()
    }
}
