/*
 * Runs as a location foreground service that records one GPS trip. onCreate posts the
 * notification, inserts a trip row stamped with the start time and subscribes to GPS updates, and
 * each fix then updates that trip with running totals. The companion's running reference lets
 * TripTrackingService.stop end the current instance from outside.
 */
package id.hucar.gps

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder
import app.data.ObdDao
import app.obd.TripEntity
import id.hucar.HuCarApp

/**
 * Records a trip from GPS fixes while it runs: a trip row with source "GPS" in the trip store,
 * updated with the distance between fixes, the speed, the top and the average speed.
 */
class TripTrackingService : Service(), LocationListener {
    private lateinit var dao: ObdDao
    private var startedAt = 0L
    private var last: Location? = null
    /**
     * Straight-line distance accumulated between consecutive fixes, in km; the first fix adds
     * nothing because last is still null.
     */
    private var distanceKm = 0.0
    private var maxSpeed = 0.0

    @SuppressLint("MissingPermission")
    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "Perjalanan GPS", NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle("HuCar OBD")
            .setContentText("Merekam perjalanan dengan GPS")
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        dao = (application as HuCarApp).dao
        startedAt = System.currentTimeMillis()
        dao.insertTrip(TripEntity(startedAt, startedAt, "GPS"))
        // Asks for GPS fixes at most every 1,000 ms and only after 5 m of movement, delivered to
        // this service as the listener.
        getSystemService(LocationManager::class.java)!!.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1_000L, 5f, this)
        running = this
    }

    override fun onLocationChanged(location: Location) {
        last?.let { distanceKm += it.distanceTo(location) / 1000.0 }
        last = location
        // Location speed is in m/s, so 10 m/s becomes 36 km/h.
        val speedKph = location.speed * 3.6
        maxSpeed = maxOf(maxSpeed, speedKph)
        val elapsedMs = location.time - startedAt
        // Average speed is km per elapsed hour: 12 km over 1,800,000 ms (0.5 h) gives 24 km/h.
        // With no elapsed time it is 0.
        val avgSpeed = if (elapsedMs > 0) distanceKm / (elapsedMs / 3_600_000.0) else 0.0
        // elapsedMs / 1000 passes the duration in whole seconds, e.g. 1,800,000 ms as 1800.
        dao.updateTrip(speedKph, startedAt, distanceKm, 0.0, maxSpeed, avgSpeed, elapsedMs / 1000, location.time)
    }

    override fun onDestroy() {
        running = null
        getSystemService(LocationManager::class.java)!!.removeUpdates(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val CHANNEL = "gps"
        private const val NOTIFICATION_ID = 2

        @Volatile
        private var running: TripTrackingService? = null

        /**
         * Does nothing when no instance is running.
         */
        fun stop() {
            running?.stopSelf()
        }
    }
}
