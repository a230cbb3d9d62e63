/*
 * Creates three tables on first open and stores the id of the last trip inserted in currentTrip.
 * updateTrip, updateTripDistance and saveTrip all write to the row with that id, so they must
 * follow insertTrip; before any insert they change no trips row. saveTrip pairs its trip update
 * with a distance_log row.
 */
package app.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.core.database.sqlite.transaction
import app.obd.TripEntity
import app.obd.TripProgress

/**
 * The app's database, plain SQLite: the trip store, with one row per connection in trips and every
 * distance increase in distance_log, and the user's log in records. updateTrip and updateTripDistance change the trip that insertTrip started last.
 */
class ObdDao(context: Context) : SQLiteOpenHelper(context, "hucar.db", null, 1) {
    @Volatile
    private var currentTrip = -1L

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE trips (id INTEGER PRIMARY KEY AUTOINCREMENT, start_time INTEGER NOT NULL, " +
                "updated_at INTEGER NOT NULL, source TEXT NOT NULL, speed REAL, distance_km REAL NOT NULL DEFAULT 0, " +
                "fuel_l REAL NOT NULL DEFAULT 0, max_speed REAL, avg_speed REAL, elapsed_s INTEGER, avg_fuel_l100 REAL)"
        )
        db.execSQL("CREATE TABLE distance_log (time INTEGER NOT NULL, trip_id INTEGER NOT NULL, km REAL NOT NULL)")
        db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER NOT NULL, text TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /** Starts a trip row and returns its id. */
    fun insertTrip(trip: TripEntity): Long {
        val values = ContentValues().apply {
            put("start_time", trip.startTime)
            put("updated_at", trip.updatedAt)
            put("source", trip.source)
        }
        // insertOrThrow throws on failure, and then currentTrip keeps the previous trip's id.
        return writableDatabase.insertOrThrow("trips", null, values).also { currentTrip = it }
    }

    /**
     * Overwrites start_time along with the running figures; source and avg_fuel_l100 are left
     * unchanged.
     */
    fun updateTrip(
        speed: Double, startTime: Long, distanceKm: Double, fuelLiters: Double, maxSpeed: Double,
        avgSpeed: Double, elapsedS: Long, updatedAt: Long,
    ) {
        val values = ContentValues().apply {
            put("speed", speed)
            put("start_time", startTime)
            put("distance_km", distanceKm)
            put("fuel_l", fuelLiters)
            put("max_speed", maxSpeed)
            put("avg_speed", avgSpeed)
            put("elapsed_s", elapsedS)
            put("updated_at", updatedAt)
        }
        writableDatabase.update("trips", values, "id = ?", arrayOf(currentTrip.toString()))
    }

    /**
     * Writes only avg_fuel_l100 of the current trip.
     */
    fun updateTripDistance(avgFuelLPer100: Double) {
        val values = ContentValues().apply { put("avg_fuel_l100", avgFuelLPer100) }
        writableDatabase.update("trips", values, "id = ?", arrayOf(currentTrip.toString()))
    }

    /** Saves the trip's distance and fuel so far and logs the distance added since the last save. */
    fun saveTrip(time: Long, totalKm: Double, progress: TripProgress, liters: Double, deltaKm: Double) {
        // The update and the log insert commit together. If the block throws, the transaction ends
        // without success and neither write is kept.
        writableDatabase.transaction {
            val values = ContentValues().apply {
                put("distance_km", totalKm)
                put("fuel_l", liters)
                put("max_speed", progress.maxSpeed)
                put("updated_at", time)
            }
            update("trips", values, "id = ?", arrayOf(currentTrip.toString()))
            // distance_km holds the running total, while each log row holds only the increase. For
            // example, going from 12.1 to 12.4 km means totalKm 12.4 and deltaKm 0.3.
            insert("distance_log", null, ContentValues().apply {
                put("time", time)
                put("trip_id", currentTrip)
                put("km", deltaKm)
            })
        }
    }
}
