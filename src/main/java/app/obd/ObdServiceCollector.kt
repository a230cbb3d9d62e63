package app.obd

import id.hucar.obd.ObdService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Follows the session's connection status for the service until the coroutine is cancelled. */
internal fun connectionStatusCollector(service: ObdService): suspend CoroutineScope.() -> Unit = {
    service.session.connectionStateFlow
        .map { it.status }
        .distinctUntilChanged()
        .collect { status -> service.onConnectionStatus(status) }
}
