/*
 * Keeps a foreground service alive for the shared OBD session obtained from HuCarApp and updates
 * its notification as connection states are reported. onCreate enters the foreground at once with
 * a connecting message and launches a status collector in the service's own scope.
 * onConnectionStatus rewrites the notification or stops the service. onDestroy clears isRunning
 * and cancels the scope, which ends that collector.
 */
package id.hucar.obd

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import app.obd.ConnectionState
import app.obd.ObdServiceStarter
import app.obd.ObdSession
import app.obd.connectionStatusCollector
import id.hucar.HuCarApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Keeps the process in the foreground while the OBD link is connecting or up, with a notification
 * that shows the link's status; it stops itself once the link is down.
 */
class ObdService : Service() {
    lateinit var session: ObdSession
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCreate() {
        super.onCreate()
        session = (application as HuCarApp).getObdConnector()
        val manager = getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "Koneksi OBD", NotificationManager.IMPORTANCE_LOW))
        // Uses the same notification id that show later posts to, so each status update replaces
        // this notification.
        startForeground(NOTIFICATION_ID, notification("Menghubungkan ke dongle OBD…"), ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
        isRunning = true
        scope.launch(block = connectionStatusCollector(this))
    }

    /**
     * With START_NOT_STICKY, a service killed by the system is not recreated until it is started
     * again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    fun onConnectionStatus(status: ConnectionState) {
        when (status) {
            ConnectionState.CONNECTING -> show("Menghubungkan ke dongle OBD…")
            ConnectionState.CONNECTED -> show("Tersambung ke " + (session.connectionStateFlow.value.deviceName ?: "dongle OBD"))
            // An idle or failed link ends the service; onDestroy then resets isRunning.
            ConnectionState.IDLE, ConnectionState.ERROR -> stopSelf()
        }
    }

    private fun show(text: String) =
        getSystemService(NotificationManager::class.java)!!.notify(NOTIFICATION_ID, notification(text))

    private fun notification(text: String): Notification = Notification.Builder(this, CHANNEL)
        .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
        .setContentTitle("HuCar OBD")
        .setContentText(text)
        .setOngoing(true)
        .build()

    override fun onDestroy() {
        isRunning = false
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val CHANNEL = "obd"
        private const val NOTIFICATION_ID = 1

        /**
         * Set in onCreate and cleared in onDestroy; it is volatile so that a read from another
         * thread sees the latest value.
         */
        @JvmField
        @Volatile
        var isRunning = false

        /**
         * Delegates to ObdServiceStarter rather than starting the service here.
         */
        fun start(context: Context) = ObdServiceStarter.startObdService(context)
    }
}
