package app.obd

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import id.hucar.obd.ObdService
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

@SuppressLint("MissingPermission")
private suspend fun ObdConnector.connectDevice(address: String, autoConnect: Boolean, device: BluetoothDevice) {
    try {
        // The connect, bus save and ECU/VIN reads hold deviceLock, so a DTC read cannot reach the
        // adapter mid-handshake.
        deviceLock.withLock {
            // A bus saved for this address wins; otherwise fall back to CAN if the address was flagged for it
            val preferredBus = prefs.getString("bus_$address", null)
                ?: if (prefs.getBoolean("can_$address", false)) "can" else null
            // Seeds connect with the preferred bus. Whatever value connect leaves here is saved
            // under bus_<address> and tried first next time.
            dataStore.requestedDevice = preferredBus
            dataStore.connect(device)
            dataStore.requestedDevice?.let {
                prefs.edit().putString("bus_$address", it).apply()
            }
            val identities = CodeSets.readEcuIds(dataStore.connection)
            // A failed VIN read leaves vin null rather than failing the connection.
            val vin = runCatching { dataStore.readVin() }.getOrNull()
            _state.update { it.copy(device = identities.first, csm = identities.second, vin = vin) }
        }
        prefs.edit().putString("last_addr", address).apply()
        // Per-session caches, engine monitor, fuel tracker and trip logger are reset so values
        // from the previous connection never carry over.
        cachedFuel = null
        cachedBusVoltage = null
        engineMonitor.lastRpm = null
        engineMonitor.lastRpmAt = 0L
        engineMonitor.startedAt = null
        engineMonitor.sampleCount = 0
        engineMonitor.lastVoltage = null
        engineMonitor.restVoltage = null
        engineMonitor.status = "Mesin belum hidup"
        fuelTracker.samples.clear()
        fuelTracker.refills.clear()
        tripLogger.totals.distanceKm = 0.0
        tripLogger.totals.fuelLiters = 0.0
        tripLogger.lastPoint = null
        tripLogger.points.clear()
        tripLogger.startedAt = null
        tripLogger.lastSpeedKph = null
        tripLogger.lastFuelRate = null

        val nowMs = System.currentTimeMillis()
        lastQueryTime = TimedSample(nowMs)
        lastSpeed = 0.0
        lastTripUpdate = repository.insertTrip(TripEntity(startTime = nowMs, updatedAt = nowMs, source = "OBD"))
        _state.update { it.copy(connection = ConnectionState.CONNECTED, error = null) }
        if (autoConnect) ObdService.start(context)
        // Cancel any listener from an earlier connection so only one runs.
        healthListener?.cancel()
        healthListener = scope.launch { runHealthListener() }
        refreshSupportedPidsForPolling()
        val deviceName = device.name ?: address
        // Offer pairing only for an address that is neither saved nor ignored.
        if (savedDevice.value?.address != address && address !in ignoredPairings) {
            _pendingPair.value = PairedDevice(deviceName, address)
        }
    } catch (e: Exception) {
        // Also runs when a step after CONNECTED throws, closing the link.
        dataStore.connection.close()
        // Auto-connect failures reset the state instead of showing an error
        if (autoConnect) _state.value = ObdState()
        else _state.update { it.copy(connection = ConnectionState.ERROR, error = e.message ?: "Gagal konek") }
    }
}
