/*
 * Reads trouble codes under the session mutex and publishes them in dtc, with null codes and an
 * error message on failure.
 */
package app.obd

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

internal suspend fun ObdSession.readDtc() {
    val result = runCatching { mutex.withLock { dataStore.readDtcList() } }
    val codes = result.getOrNull()
    val error = result.exceptionOrNull()
        ?.let { "Gagal baca DTC: ${it.message}" }
    connectionState.update { it.copy(dtc = DtcState(codes, error, null, 0)) }
}
