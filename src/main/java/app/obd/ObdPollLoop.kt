/*
 * Each pass applies the current timing profile and reads one snapshot, both under the shared Mutex
 * so no other command reaches the adapter in between. A snapshot feeds the session's state flows,
 * the history buffer and loadState, which TripRecorder collects. Connected time is counted per
 * pass and written to LicenseManager about once a second. The loop only runs while the status is
 * CONNECTED when it starts and on each pass.
 */
package app.obd

import android.os.SystemClock
import app.license.LicenseManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** The live-data loop of a connected session. */
object ObdPollLoop {
    /** Readings of the last half hour, one per key and second. */
    @JvmField
    val history = SensorBuffer()

    /** How often the trip row and the trip distance are written. */
    private const val SAVE_EVERY_MS = 5_000L

    /**
     * Reads a snapshot every pollIntervalMs while the session stays CONNECTED and publishes it.
     * ScanDetector picks the adapter timing profile that gives the most answers per second; once
     * it locks one, the index is kept under profileName and used from the next connect on. A
     * broken link ends the loop in ERROR; a used-up trial ends it too.
     */
    @JvmStatic
    suspend fun tuneBus(session: ObdSession, client: ObdClient, lock: Mutex) {
        val prefs = session.prefs
        val profiles = client.initCommands
        // A stored index of -1 or missing becomes null, so the detector starts without a locked
        // profile.
        val detector = ScanDetector(profiles.size, prefs.getInt(client.profileName, -1).takeIf { it >= 0 })
        // -1 matches no index, so the first pass always applies a profile.
        var applied = -1
        var windowStart = System.currentTimeMillis()
        var answers = 0
        var rateHz = 0.0
        var lastTick = windowStart
        var unsavedUsage = 0L
        var lastSave = windowStart
        session.connectionState.update { it.copy(protocol = "${client.protocolName} · ATSP${client.requestedDevice}") }
        try {
            while (session.connectionState.value.status == ConnectionState.CONNECTED) {
                val profile = detector.current()
                if (profile != applied) {
                    lock.withLock { client.applyTimingProfile(profiles[profile]) }
                    applied = profile
                }
                val snapshot = lock.withLock { client.readSnapshot() }
                val now = System.currentTimeMillis()
                // The callback resets applied to -1, so the current profile is sent again on the
                // next pass.
                detector.update(snapshot != null, now) { applied = -1 }
                // The saved index becomes the detector's starting profile on the next connect.
                if (detector.changed) prefs.edit().putInt(client.profileName, detector.locked!!).apply()

                // The elapsed wall time counts even when the read failed: ticks at 450, 900 and
                // 1350 ms give 450, 900, then 1350, which is written and reset.
                unsavedUsage += now - lastTick
                lastTick = now
                if (unsavedUsage >= 1_000L) {
                    LicenseManager.addUsage(session.context, unsavedUsage)
                    unsavedUsage = 0L
                    session.updateRemainingBudget()
                    // The budget is compared with exactly 0; any other value keeps the session
                    // running.
                    if (session.remainingBudget.value == 0L) {
                        session.disconnect()
                        session.connectionState.value = ObdState(
                            ConnectionState.ERROR,
                            message = "Batas OBD trial 30 menit hari ini sudah habis. Aktifkan lisensi untuk pemakaian tanpa batas.",
                        )
                        // The finally block still runs here, but unsavedUsage is already 0, so no
                        // time is added twice.
                        return
                    }
                }

                if (snapshot != null) {
                    answers++
                    if (now - windowStart >= 1_000L) {
                        // The current answer is already counted: 12 answers over 1200 ms give 10.0
                        // Hz.
                        rateHz = answers * 1000.0 / (now - windowStart)
                        windowStart = now
                        answers = 0
                    }
                    @Suppress("UNCHECKED_CAST")
                    val values = snapshot.values as Map<String, Double?>
                    val trim = TrimData(values["stft1"], values["ltft1"])
                    session.statusText.update(now, values)
                    // The trim total goes only into the history; the published values keep the raw
                    // keys.
                    history.record(now, values + ("ttft1" to trim.total))
                    session.connectionState.update {
                        // A status changed meanwhile, such as by a disconnect, is left as it is.
                        if (it.status != ConnectionState.CONNECTED) it
                        else it.copy(
                            values = values,
                            rateHz = rateHz,
                            timing = profiles[detector.current()].toList().joinToString("/"),
                            rawReply = client.lastResponse,
                            voltage = values["volt"]?.let { v -> "%.1f V".format(v) },
                            trim = trim,
                        )
                    }
                    session.lastUpdateTime = SystemClock.elapsedRealtime()
                    // TripRecorder records only times above 0, so this tick triggers one trip
                    // step.
                    session.loadState.value = now
                    session.lastSpeed = values["speed"] ?: session.lastSpeed
                    if (now - lastSave >= SAVE_EVERY_MS) {
                        lastSave = now
                        session.activeSession?.let { progress ->
                            val avgKmpl = session.tripState.average.kmPerLiter
                            // The average km/L becomes litres per 100 km: 12.5 km/L gives 8.0;
                            // without an average, 0.0 is passed.
                            session.pollSensor(now, session.lastSpeed, progress, session.tripState.trip.liters,
                                if (avgKmpl != null) 100 / avgKmpl else 0.0)
                        }
                        session.accumulateDistance()
                    }
                }
                // The time since the snapshot is subtracted: a 200 ms interval after 30 ms of work
                // waits 170 ms, never less than 0.
                delay((client.pollIntervalMs - (System.currentTimeMillis() - now)).coerceAtLeast(0L))
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the loop is not reported as a broken link.
            throw e
        } catch (e: Exception) {
            // The adapter is gone: the link is closed and the state says why.
            client.connection.close()
            // Only a session that is still CONNECTED is turned into ERROR.
            session.connectionState.update {
                if (it.status != ConnectionState.CONNECTED) it
                else it.copy(status = ConnectionState.ERROR, message = "Koneksi OBD terputus: ${e.message ?: "dongle tidak menjawab"}")
            }
        } finally {
            // On any exit, the time not yet written is added to the day's usage.
            if (unsavedUsage > 0) LicenseManager.addUsage(session.context, unsavedUsage)
        }
    }
}
