/*
 * Holds the state of one OBD Bluetooth link: connection status, live readings, trip and fuel
 * figures, gauge layouts, the saved device and the trial time budget, with settings kept in
 * private shared preferences. One MutableStateFlow of ConnectionState is the hub, and the
 * connected, dashboard and diagnostics flows are derived from it. connect checks the budget, sets
 * CONNECTING and hands the work to ObdDataStore along with the session. The retry loops in
 * reconnect and connectAfterPairing poll that status every 200 ms and stop once disconnect sets
 * stopRequested. startDiscovery and cancelScan drive the DeviceScanner, whose pairing callback
 * starts connectAfterPairing.
 */
package app.obd

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.data.ObdDao
import app.license.LicenseManager
import app.license.LicenseStatus
import app.sync.SyncRepository
import id.hucar.obd.ObdService
import id.hucar.sync.HealthDtcDto
import id.hucar.sync.HealthFindingDto
import id.hucar.sync.HuHealthDto
import id.hucar.sync.SyncJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.coroutineContext

class ObdSession(
    @JvmField val context: Context,
    val dao: ObdDao,
    val repository: SyncRepository,
) {
    /**
     * SupervisorJob keeps one failed child, such as a trip save, from cancelling the scope and
     * every other coroutine launched in it.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @JvmField val dataStore = ObdClient()
    val dataProcessor = GaugeCatalog(dataStore)
    val mutex = Mutex()
    val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * Restored from preferences: the averages default to 0 and calibration to 1. Engine size is
     * stored in cc and converted to litres, so the default 998 becomes 0.998.
     */
    val tripState = FuelStats(
        FuelAverage(prefs.getFloat(KEY_AVG_KM, 0f).toDouble(), prefs.getFloat(KEY_AVG_L, 0f).toDouble()),
        prefs.getFloat(KEY_FUEL_CALIB, 1f).toDouble(),
        prefs.getInt(KEY_ENGINE_CC, DEFAULT_ENGINE_CC) / 1000.0
    )
    val statusText = EngineStatus().apply { text = "Mesin belum hidup" }
    @JvmField val connectionState = MutableStateFlow(ObdState())
    val connectionStateFlow = connectionState.asStateFlow()
    /**
     * Shared by every stateIn below: upstream collection stops 5000 ms after the last subscriber
     * leaves, and the last value stays cached.
     */
    private val pollTicker = SharingStarted.WhileSubscribed(STOP_TIMEOUT_MS)
    val connectedFlow = connectionState
        .map { it.status == ConnectionStatus.CONNECTED }
        .distinctUntilChanged()
        .stateIn(scope, pollTicker, false)
    /**
     * Emits only when liveValues actually changes. dataFlowSource then drops nulls.
     */
    internal val rawDataFlow = connectionState
        .map { it.liveValues }
        .distinctUntilChanged()
    val dataFlowSource = rawDataFlow.filterNotNull()

    /**
     * A missing or undecodable JSON string yields null instead of failing construction.
     */
    @Volatile
    var healthDto: HuHealthDto? = prefs.getString(KEY_HEALTH, null)?.let { json ->
        runCatching { SyncJson.decode(json, HuHealthDto.serializer()) }.getOrNull()
    }

    internal val tripRecorder = TripRecorder()
    internal val loadState = MutableStateFlow(0L)
    val tripFlow = loadState.asStateFlow()
    val fuelTracker = FuelTracker()

    /**
     * Both trackers get the session itself and run for the life of scope. They are launched while
     * the constructor is still running, before the properties declared below are assigned.
     */
    init {
        scope.launch { tripRecorder.track(this@ObdSession) }
        scope.launch { fuelTracker.track(this@ObdSession) }
    }

    /**
     * An absent preference gives an empty list, which leaves the choice to GaugeCatalog.resolve
     * with the default keys.
     */
    internal val dashKeysState = MutableStateFlow(
        dataProcessor.pickFavorites(
            prefs.getString(KEY_DASH, null)?.split(',') ?: emptyList(),
            GaugeCatalog.defaultGauges
        )
    )
    internal val gaugeKeysState = MutableStateFlow(
        dataProcessor.pickFavorites(
            prefs.getString(KEY_GAUGE, null)?.split(',') ?: emptyList(),
            GaugeCatalog.quickGauges
        )
    )
    val gaugeKeysFlow = gaugeKeysState.asStateFlow()
    /**
     * combine emits only after every source has emitted, and dataFlowSource skips nulls. Until the
     * first non-null reading arrives, subscribers therefore see the IDLE placeholder given as the
     * initial value.
     */
    val dashboardFlow = combine(connectionState, dataFlowSource, dashKeysState) { state, readings, keys ->
        dataProcessor.dashboard(state, readings, keys)
    }
        .distinctUntilChanged()
        .stateIn(
            scope,
            pollTicker,
            DashboardState(
                ConnectionStatus.IDLE, null, null, null, null, null, 0, null, null, null, null, null, null,
                DtcState(null, null, null, 15), null, emptyList(), false
            )
        )
    val diagnosticsFlow = connectionState
        .map { it.dtc }
        .distinctUntilChanged()
        .stateIn(scope, pollTicker, null)

    /**
     * null means unlimited use. 0 means the trial time is used up, and connect then refuses.
     */
    internal val remainingBudget = MutableStateFlow<Long?>(null)
    val remainingBudgetFlow = remainingBudget.asStateFlow()
    internal val savedDeviceState = MutableStateFlow(
        prefs.getString(KEY_ADDR, null)?.let { a ->
            ObdDevice(prefs.getString(KEY_NAME, null) ?: a, a)
        }
    )
    val savedDeviceFlow = savedDeviceState.asStateFlow()
    internal val pendingDeviceState = MutableStateFlow<ObdDevice?>(null)
    val pendingDeviceFlow = pendingDeviceState.asStateFlow()
    /**
     * Insertion-ordered. saveDevice removes an address from it when that device is saved.
     */
    val ignoredAddresses = LinkedHashSet<String>()

    // Called by the scanner once a device has been paired.
    private val scanner = DeviceScanner(context) { address: String ->
        scope.launch { connectAfterPairing(address) }
    }

    val scanResultsFlow = scanner.state

    /**
     * disconnect cancels and clears both jobs. reconnect stores its own coroutine here.
     */
    var reconnectJob: Job? = null
    var connectJob: Job? = null
    private var pollJob: Job? = null

    @Volatile
    var pollRunning = false

    @JvmField
    @Volatile
    var scanActive = false

    @JvmField
    @Volatile
    var lastUpdateTime = 0L

    /**
     * Used by accumulateDistance: lastDistance is the trip distance already saved, so each save
     * stores only the increase.
     */
    var activeSession: TripProgress? = null
    var lastSampleTime = 0L
    var lastDistance = 0.0
    /**
     * Set by disconnect. It is cleared by a manual connect and by saveDevice, and both retry loops
     * give up once it is true.
     */
    var stopRequested = false

    @Volatile
    var cachedBudget: Long? = null

    @Volatile
    var cachedDistance: Double? = null

    /** The speed of the last reading, km/h. */
    var lastSpeed = 0.0

    /** The id of this connection's row in the trip store. */
    var lastTripUpdate = 0L

    var healthListener: Job? = null

    /** Retries the connection a few times right after a successful pairing. */
    private suspend fun connectAfterPairing(address: String) {
        // Pairing is the user's own request, so an earlier disconnect does not stop these tries.
        stopRequested = false
        // Shows progress during the pause before the first try.
        connectionState.value = ObdState(
            status = ConnectionStatus.CONNECTING,
            address = address,
            message = "Pairing berhasil, menyambung\u2026"
        )
        val attempts = 3
        var attempt = 0
        while (attempt < attempts) {
            // The first try comes after 1.5 s and each later one after 2.5 s, so three tries wait
            // at least 6.5 s in total.
            delay(if (attempt == 0) 1500L else 2500L)
            // Checked after each wait, so a disconnect stops the loop before connect clears it.
            if (stopRequested) return
            // Replaced before connecting, because the CONNECTING status set above would make
            // connect return at once.
            connectionState.value = ObdState()
            connect(address, false)
            // Waits in 200 ms steps. The loop ends only when something else moves the status off
            // CONNECTING.
            while (connectionState.value.status == ConnectionStatus.CONNECTING) {
                delay(200L)
            }
            // Success or a user disconnect ends the retries. Any other outcome counts as a failed
            // attempt.
            if (connectionState.value.status == ConnectionStatus.CONNECTED || stopRequested) return
            attempt++
        }
    }

    /** Quietly tries to reconnect to [address] every two seconds, up to five times. */
    suspend fun reconnect(address: String) {
        // Only one reconnect loop runs at a time. The running coroutine records its own Job so
        // that disconnect can cancel it.
        if (reconnectJob?.isActive == true) return
        reconnectJob = coroutineContext[Job]
        val attempts = 5
        var attempt = 0
        while (attempt < attempts) {
            delay(2000L)
            // Checked after each 2 s wait, so a disconnect stops the loop.
            if (stopRequested) return
            val status = connectionState.value.status
            // Another path has already connected or is connecting, and connect would turn this try
            // away anyway.
            if (status == ConnectionStatus.CONNECTED || status == ConnectionStatus.CONNECTING) return
            // Below API 31 there is no runtime connect permission. Without the permission or an
            // enabled adapter the try is skipped but still counted.
            if (Build.VERSION.SDK_INT < 31 ||
                ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") ==
                PackageManager.PERMISSION_GRANTED
            ) {
                val adapter = BluetoothAdapter.getDefaultAdapter()
                if (adapter != null && adapter.isEnabled) {
                    // auto = true leaves stopRequested as it is, shows no trial-exhausted error
                    // and does not call ObdService.start.
                    connect(address, true)
                    while (connectionState.value.status == ConnectionStatus.CONNECTING) {
                        delay(200L)
                    }
                    if (connectionState.value.status == ConnectionStatus.CONNECTED) return
                }
            }
            attempt++
        }
    }

    /**
     * Returns at once if a link is already connecting or up. A manual call (auto false) clears
     * stopRequested, reports an exhausted trial as an error and starts ObdService. The connection
     * work runs later in dataStore.connect, so callers learn the outcome only by watching the
     * status.
     */
    @SuppressLint("MissingPermission")
    fun connect(address: String, auto: Boolean) {
        if (!auto) {
            stopRequested = false
        }
        val state = connectionState
        if (state.value.status == ConnectionStatus.CONNECTING || state.value.status == ConnectionStatus.CONNECTED) {
            return
        }
        // Refreshes the budget first, so the check below uses the current licence status and
        // usage.
        updateRemainingBudget()
        val remaining = remainingBudget.value
        // null (licensed) or any positive value still allows connecting.
        if (remaining != null && remaining == 0L) {
            if (!auto) {
                state.value = ObdState(
                    status = ConnectionStatus.ERROR,
                    message = "Batas OBD trial 30 menit hari ini sudah habis. Aktifkan lisensi untuk pemakaian tanpa batas."
                )
            }
            return
        }
        // With no adapter this is null and control falls through to the error below.
        val remoteDevice = BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(address)
        if (remoteDevice != null) {
            state.value = ObdState(
                ConnectionStatus.CONNECTING,
                remoteDevice.name ?: address,
                address,
                "Menghubungkan\u2026"
            )
            if (!auto) {
                ObdService.start(context)
            }
            connectJob = scope.launch { connectDevice(address, auto, remoteDevice) }
            return
        }
        // update keeps the rest of the current state and changes only status and message.
        state.update { it.copy(status = ConnectionStatus.ERROR, message = "Bluetooth tidak tersedia") }
    }

    /**
     * Order matters: stopRequested and the job cancels come first so that no loop reconnects. The
     * final distance delta is then queued before activeSession is cleared, because
     * accumulateDistance returns early without a session. Only after that are the transport closed
     * and the state reset.
     */
    fun disconnect() {
        stopRequested = true
        reconnectJob?.cancel(null)
        reconnectJob = null
        connectJob?.cancel(null)
        connectJob = null
        saveTripState()
        accumulateDistance()
        activeSession = null
        dataStore.connection.close()
        connectionState.value = ObdState()
    }

    fun getLastAddress(): String? = prefs.getString(KEY_LAST_ADDR, null)

    fun readDiagnostics() {
        // Works only while connected. loading is set and the old message and error are cleared
        // before the read starts, so progress shows at once.
        if (connectionState.value.status != ConnectionStatus.CONNECTED) return
        connectionState.update {
            it.copy(dtc = DtcState.withLoading(it.dtc, 0))
        }
        scope.launch { readDtc() }
    }

    /** Remaining trial time in ms, or null when the licence is unlimited. */
    fun updateRemainingBudget() {
        val licenses = LicenseManager
        val ctx = context
        val status = licenses.status(ctx)
        // Licensed maps to Long.MAX_VALUE and then to null. A Trial gets 30 minutes minus the time
        // used, floored at 0, e.g. 1,800,000 − 600,000 = 1,200,000 ms. Any other status gets 0,
        // which blocks connect.
        val remaining = if (status == LicenseStatus.Licensed) {
            Long.MAX_VALUE
        } else if (status is LicenseStatus.Trial) {
            (TRIAL_LIMIT_MS - licenses.usage(ctx).usedMs).coerceAtLeast(0L)
        } else {
            0L
        }
        remainingBudget.value = if (remaining == Long.MAX_VALUE) null else remaining
    }

    fun saveDevice(device: ObdDevice) {
        val addr = device.address
        prefs.edit()
            .putString(KEY_ADDR, addr)
            .putString(KEY_NAME, device.name)
            .apply()
        savedDeviceState.value = device
        ignoredAddresses.remove(addr)
        pendingDeviceState.value = null
        // Clearing stopRequested lets later automatic retries run for this device.
        stopRequested = false
    }

    /** Forgets the saved device: no automatic reconnect until another one is saved. */
    fun forgetDevice() {
        prefs.edit().remove(KEY_ADDR).remove(KEY_NAME).apply()
        savedDeviceState.value = null
    }

    fun saveTripState() {
        val s = tripState
        // Only the averages and calibration are written; engine size is read at start-up but not
        // saved here. Values are stored as Float, so the Doubles lose precision on the round trip.
        prefs.edit()
            .putFloat(KEY_AVG_KM, s.average.km.toFloat())
            .putFloat(KEY_AVG_L, s.average.liters.toFloat())
            .putFloat(KEY_FUEL_CALIB, s.calibration.toFloat())
            .apply()
    }

    /**
     * Synchronized so that concurrent calls cannot both read the same lastDistance. It needs an
     * active session and a recorded sample time. A totalKm of 12.5 after a previous 10.0 saves a
     * delta of 2.5 and moves lastDistance to 12.5. The save runs on scope without waiting.
     */
    @Synchronized
    fun accumulateDistance() {
        val s = activeSession ?: return
        val lastSample = lastSampleTime
        if (lastSample == 0L) return
        val liters = tripState.trip.liters
        val totalKm = s.distanceKm
        // A distance below the last saved one records 0 rather than a negative delta.
        val delta = (totalKm - lastDistance).coerceAtLeast(0.0)
        lastDistance = totalKm
        scope.launch { dao.saveTrip(lastSample, totalKm, s, liters, delta) }
    }

    /** Puts [key] at [index], swapping it with its old slot, and stores the list under [prefKey]. */
    fun assignSlot(state: MutableStateFlow<List<String>>, prefKey: String, index: Int, key: String) {
        val list = state.value.toMutableList()
        // With [a,b,c], assigning c to index 0 gives [c,b,a]. A key not already in the list simply
        // overwrites that slot. Out-of-range indexes and keys unknown to the catalog change
        // nothing.
        if (index >= 0 && index < list.size && dataProcessor.findGauge(key) != null) {
            val current = list.indexOf(key)
            if (current >= 0) {
                list[current] = list[index]
            }
            list[index] = key
            state.value = list
            // Comma-joined to match the split(',') used when the lists are restored.
            prefs.edit().putString(prefKey, list.joinToString(",")).apply()
        }
    }

    fun startPolling() {
        // The isActive check keeps a second reconnect loop from starting. With no saved device the
        // job ends at once.
        if (pollJob?.isActive == true) return
        pollJob = scope.launch {
            savedDeviceState.value?.address?.let { reconnect(it) }
        }
    }

    /**
     * Checks the adapter and the permissions for the running API level, and reports any problem as
     * a scanner message. It then registers the scanner and restarts discovery. If startDiscovery
     * fails or throws, scanning is left false and a hint is shown.
     */
    @SuppressLint("MissingPermission")
    fun startDiscovery() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val state = scanner.mutableState
        if (adapter == null || !adapter.isEnabled) {
            state.update { it.copy(message = "Bluetooth mati.") }
            return
        }
        val permissions = if (Build.VERSION.SDK_INT >= 31) {
            arrayOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        } else {
            arrayOf("android.permission.ACCESS_FINE_LOCATION")
        }
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(scanner.context, permission) != PackageManager.PERMISSION_GRANTED) {
                state.update { it.copy(message = "Izin pencarian Bluetooth ditolak.") }
                return
            }
        }
        scanner.register()
        runCatching {
            // A scan already running is cancelled first, so the new one starts fresh. Errors from
            // the cancel are ignored.
            if (adapter.isDiscovering) {
                adapter.cancelDiscovery()
            }
        }
        val started = runCatching { adapter.startDiscovery() }.getOrDefault(false)
        state.update {
            if (started) {
                it.copy(scanning = true, found = emptyList(), message = null)
            } else {
                it.copy(
                    scanning = false,
                    message = "Pencarian tidak bisa dimulai. Pada Android lama, nyalakan Lokasi lalu coba lagi."
                )
            }
        }
    }

    /** Pairs with a device that discovery found; once bonded it is connected to. */
    fun pairDevice(address: String) {
        scanner.pair(address)
    }

    fun stopPolling() {
        // Cancels the reconnect loop, then disconnects unless the link is already idle.
        pollJob?.cancel(null)
        pollJob = null
        if (connectionState.value.status != ConnectionStatus.IDLE) {
            disconnect()
        }
    }

    /**
     * Errors from cancelDiscovery are ignored, and scanning is always marked false.
     */
    @SuppressLint("MissingPermission")
    fun cancelScan() {
        runCatching {
            BluetoothAdapter.getDefaultAdapter()?.cancelDiscovery()
        }
        scanner.mutableState.update { it.copy(scanning = false) }
    }

    /** Starts the poll loop over the PIDs the ECU reported, unless it already runs. */
    fun refreshSupportedPidsForPolling() {
        if (pollRunning) return
        pollRunning = true
        scope.launch {
            try {
                ObdPollLoop.tuneBus(this@ObdSession, dataStore, mutex)
            } finally {
                pollRunning = false
            }
        }
    }

    /**
     * For as long as the link stays up, keeps the health snapshot of the codes last read, with
     * their diagnosis and the warnings from the live readings, in healthDto and under "health".
     */
    suspend fun runHealthListener() {
        connectionState
            .takeWhile { it.status == ConnectionStatus.CONNECTED }
            .map { state -> state.dtc.codes?.let { summaryOf(state) } }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { summary ->
                val dto = HuHealthDto(
                    summary.severity.name,
                    summary.codes.map { HealthDtcDto(it.code.toCode(), it.name, it.severity.name) },
                    (summary.items.map { it.description } + summary.notes).map { HealthFindingDto(it) },
                )
                healthDto = dto
                prefs.edit().putString(KEY_HEALTH, SyncJson.encode(dto, HuHealthDto.serializer())).apply()
            }
    }

    companion object {
        private const val PREF_NAME = "obd"
        private const val KEY_AVG_KM = "avg_km"
        private const val KEY_AVG_L = "avg_l"
        private const val KEY_FUEL_CALIB = "fuel_calib"
        private const val KEY_ENGINE_CC = "engine_cc"
        private const val DEFAULT_ENGINE_CC = 998
        private const val KEY_HEALTH = "health"
        private const val KEY_DASH = "dash_keys"
        private const val KEY_GAUGE = "gauge_keys"
        private const val KEY_ADDR = "saved_addr"
        private const val KEY_NAME = "saved_name"
        private const val KEY_LAST_ADDR = "last_addr"
        private const val STOP_TIMEOUT_MS = 5000L

        // 30 minutes of OBD use per day on the trial.
        private const val TRIAL_LIMIT_MS = 1_800_000L

        /**
         * Bonded devices sorted by name, using the address when the name is null. With no adapter
         * the list is empty.
         */
        @SuppressLint("MissingPermission")
        fun listPairedDevices(): List<ObdDevice> {
            val bonded = BluetoothAdapter.getDefaultAdapter()?.bondedDevices ?: emptySet()
            return bonded
                .map { d -> ObdDevice(d.name ?: d.address, d.address) }
                .sortedBy { it.name }
        }
    }
}
