package app.common

/** The three km/L figures of the dashboard gauges avg, trip_kmpl and inst; null while unknown. */
data class TripStats(
    @JvmField val avgKmpl: Double?,
    @JvmField val tripKmpl: Double?,
    @JvmField val instKmpl: Double?,
)
