/*
 * Connects an OBD adapter for one address and, on success, starts a fresh session. The adapter
 * handshake and identity reads run under the session mutex. Saved preferences, cached readings,
 * and the fuel and trip accumulators are then reset, a new trip row is inserted and the health
 * listener is restarted. Any exception closes the connection, then either resets or flags the
 * connection state depending on autoConnect.
 */
package app.obd

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import id.hucar.obd.ObdService
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

@SuppressLint("MissingPermission")
internal suspend fun ObdSession.connectDevice(address: String, autoConnect: Boolean, device: BluetoothDevice) {
    try {
        // The connect, bus save and ECU/VIN reads hold mutex, so a DTC read cannot reach the
        // adapter mid-handshake.
        mutex.withLock {
            // A bus saved for this address wins; otherwise fall back to CAN if the address was flagged for it
            val preferredBus = prefs.getString("bus_$address", null)
                ?: if (prefs.getBoolean("can_$address", false)) "can" else null
            // Set before connect so connect sees the preferred bus; it is null when none is saved
            // or flagged.
            dataStore.requestedDevice = preferredBus
            dataStore.connect(device)
            // Whatever requestedDevice holds after connect is saved, so the next connect to this
            // address starts from it.
            dataStore.requestedDevice?.let {
                prefs.edit().putString("bus_$address", it).apply()
            }
            val identities = CodeSets.readEcuIds(dataStore.connection)
            // A failing VIN read gives null instead of failing the whole connect.
            val vin = runCatching { dataStore.readVin() }.getOrNull()
            // Only the non-null identities are joined, e.g. (A, null) gives "A" and (A, B) gives
            // "A, B".
            connectionState.update { it.copy(ecuId = vin, ecuIds = listOfNotNull(identities.first, identities.second).joinToString(", ")) }
        }
        // Reached only after connect and the ECU reads succeeded.
        prefs.edit().putString("last_addr", address).apply()
        cachedDistance = null
        cachedBudget = null
        statusText.lastRpm = null
        statusText.lastRpmAt = 0L
        statusText.startedAt = null
        statusText.sampleCount = 0
        statusText.lastVoltage = null
        statusText.restVoltage = null
        statusText.text = "Mesin belum hidup"
        fuelTracker.samples.clear()
        fuelTracker.refills.clear()
        tripRecorder.totals.distanceKm = 0.0
        tripRecorder.totals.fuelLiters = 0.0
        tripRecorder.lastPoint = null
        tripRecorder.points.clear()
        tripRecorder.startedAt = null
        tripRecorder.lastSpeedKph = null
        tripRecorder.lastFuelRate = null

        val nowMs = System.currentTimeMillis()
        activeSession = TripProgress(nowMs)
        lastSpeed = 0.0
        // The same nowMs starts both the trip row and activeSession.
        lastTripUpdate = repository.insertTrip(TripEntity(startTime = nowMs, updatedAt = nowMs, source = "OBD"))
        connectionState.update { it.copy(status = ConnectionState.CONNECTED, message = null) }
        if (autoConnect) ObdService.start(context)
        // Cancelled first so a reconnect never leaves two health listeners running.
        healthListener?.cancel()
        healthListener = scope.launch { runHealthListener() }
        refreshSupportedPidsForPolling()
        val deviceName = device.name ?: address
        // The device is offered for saving only if it differs from the saved one and is not in
        // ignoredAddresses.
        if (savedDeviceState.value?.address != address && address !in ignoredAddresses) {
            pendingDeviceState.value = PairedDevice(deviceName, address)
        }
    } catch (e: Exception) {
        // Closes even when the failure came after connect, so no half-set-up connection stays
        // open.
        dataStore.connection.close()
        // Auto-connect failures reset the state instead of showing an error
        if (autoConnect) connectionState.value = ObdState()
        else connectionState.update { it.copy(status = ConnectionState.ERROR, message = e.message ?: "Gagal konek") }
    }
}
