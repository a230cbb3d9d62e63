package app.obd

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Nothing is loaded here; it only waits on Bluetooth for this address.
 */
internal suspend fun ObdSession.loadState(address: String) {
    reconnect(address)
}

/** loadState as the coroutine that ActivityTracker launches; the continuation argument is not used. */
class LoadStateJob(
    private val session: ObdSession,
    private val address: String,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = session.loadState(address)
}
