package app.gps

import android.content.Context
import android.content.Intent
import id.hucar.gps.TripTrackingService

object TripTrackingStarter {
    /** Starts GPS trip tracking in its foreground service. */
    @JvmStatic
    fun start(context: Context) {
        context.startForegroundService(Intent(context, TripTrackingService::class.java))
    }
}
