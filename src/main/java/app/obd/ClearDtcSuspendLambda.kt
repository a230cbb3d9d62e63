/*
 * Runs two mutex-guarded store calls in order, clearing and then reading back, and turns each
 * failure into a fallback value rather than letting it escape. Both outcomes are then written into
 * the shared connection state.
 */
package app.obd

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.withLock

// Clears the stored trouble codes, reads them back and publishes both outcomes into the state.
internal suspend fun ObdSession.clearDtcAndRefresh() {
    val result = try {
        mutex.withLock {
            dataStore.clearDtc()
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops, instead of being reported as a
        // failed clear.
        throw e
    } catch (e: Throwable) {
        ClearResult("Hapus DTC gagal: ${e.message ?: "koneksi terputus"}", false)
    }
    val codes = try {
        mutex.withLock {
            dataStore.readDtcList()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        null
    }
    // This compare-and-set loop retries until no concurrent writer changed the state in between,
    // so their updates to other fields are kept.
    while (true) {
        val current = this.connectionState.value
        if (connectionState.compareAndSet(current, current.copy(
            dtc = DtcState(codes, null, result, 0)
        ))) {
            break
        }
    }
}
