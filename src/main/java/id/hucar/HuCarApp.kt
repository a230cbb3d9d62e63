package id.hucar

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.data.AppUpdater
import app.data.ObdDao
import app.data.ObdRepository
import app.diag.convert.ActivityTracker
import app.diag.convert.BluetoothEventReceiver
import app.obd.ObdSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The application: one database, one OBD session for the whole process, the activity tracker that
 * reconnects when the app comes to the foreground, and the receiver that reconnects when Bluetooth
 * is switched on.
 */
class HuCarApp : Application() {
    @JvmField
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** True while an activity of the app is started. */
    @JvmField
    val inForeground = MutableStateFlow(false)

    /** True once the session exists. */
    @JvmField
    var obdReady = false

    lateinit var repository: ObdRepository
        private set

    /** The app's database. */
    lateinit var dao: ObdDao
        private set

    private lateinit var session: ObdSession

    fun getObdConnector(): ObdSession = session

    /** The app's updater, shown by the update banner. */
    val updater by lazy { AppUpdater(this, appScope) }

    override fun onCreate() {
        super.onCreate()
        dao = ObdDao(this)
        repository = ObdRepository(dao)
        session = ObdSession(this, dao, dao)
        obdReady = true
        updater.check()
        registerActivityLifecycleCallbacks(ActivityTracker(this))
        ContextCompat.registerReceiver(
            this, BluetoothEventReceiver(0, this), IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
            ContextCompat.RECEIVER_EXPORTED,
        )
    }
}
