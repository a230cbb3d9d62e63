package app.obd

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

private suspend fun ObdConnector.readDtc() {
    // On failure codes become null, so earlier codes are cleared and only the error shows.
    val result = runCatching { deviceLock.withLock { dataStore.readDtcList() } }
    val codes = result.getOrNull()
    val error = result.exceptionOrNull()
        ?.let { "Gagal baca DTC: ${it.message}" }
    _state.update { it.copy(dtc = DtcState(codes = codes, error = error)) }
}
