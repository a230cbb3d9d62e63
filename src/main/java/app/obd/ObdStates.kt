package app.obd

import app.common.TripStats

// ObdState, the connection state, under the names that the Kotlin and Compose code read it by.

typealias ConnectionStatus = ConnectionState
typealias ConnState = ConnectionState

val ObdState.status: ConnectionState get() = conn
val ObdState.address: String? get() = deviceAddress
val ObdState.errorMessage: String? get() = message

@Suppress("UNCHECKED_CAST")
val ObdState.sensorValues: Map<String, Double?> get() = values as Map<String, Double?>

/** The latest readings, null until the first one has arrived. */
val ObdState.liveValues: Map<String, Double?>? get() = sensorValues.takeIf { it.isNotEmpty() }

fun ObdState(
    status: ConnectionState = ConnectionState.IDLE,
    deviceName: String? = null,
    address: String? = null,
    message: String? = null,
) = ObdState(status, deviceName, address, message, 0)

fun ObdState.copy(
    status: ConnectionState = conn,
    message: String? = this.message,
    protocol: String? = this.protocol,
    voltage: String? = this.voltage,
    ecuId: String? = this.ecuId,
    values: Map<String, Double?> = sensorValues,
    fuel: TripData? = this.fuel,
    trim: TrimData? = this.trim,
    rateHz: Double = this.rateHz,
    timing: String? = this.timing,
    dtc: DtcState = this.dtc,
    rawReply: String? = this.rawReply,
    trip: TripStats? = this.trip,
    ecuIds: String? = this.ecuIds,
) = ObdState(
    status, deviceName, deviceAddress, message, protocol, voltage, ecuId, values, switches, fuel, trim, rateHz,
    timing, dtc, rawReply, trip, ecuIds,
)

// ScanState under the names that the Kotlin and Compose code read it by.

@Suppress("UNCHECKED_CAST")
val ScanState.foundDevices: List<PairedDevice> get() = found as List<PairedDevice>
val ScanState.revision: Int get() = bondRev
val ScanState.pendingPair: String? get() = pairing

fun ScanState.copy(
    scanning: Boolean = this.scanning,
    found: List<PairedDevice> = foundDevices,
    pairing: String? = this.pairing,
    bondRev: Int = this.bondRev,
    message: String? = this.message,
) = ScanState(scanning, found, pairing, bondRev, message)

/** The vehicle's profile: the adapter's name and the protocol found; null before either is known. */
val ObdState.profile: obd.DeviceProfile?
    get() = if (deviceName == null && protocol == null) null else obd.DeviceProfile(deviceName, protocol)

/** Readings that are not sensor values: the switch states the ECU reports. */
@Suppress("UNCHECKED_CAST")
val ObdState.otherValues: Map<String, Boolean?> get() = switches as Map<String, Boolean?>

val SensorDef.id: String get() = key

/** The device a connection is kept for. */
typealias ObdConnection = PairedDevice

object LinkStatus {
    /** Connecting or connected. */
    fun isOnline(status: ConnectionState): Boolean =
        status == ConnectionState.CONNECTING || status == ConnectionState.CONNECTED
}

// ObdClient under the names the screens read it by.
val ObdClient.progressMessage: String get() = description
val ObdClient.protocol: String get() = protocolName
val ObdClient.sensors: List<SensorDef> get() = getPidList()
