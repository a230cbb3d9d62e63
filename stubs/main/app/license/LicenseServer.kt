package app.license

/**
 * Stand-in for the licence server, which this build cannot reach: it refuses every activation,
 * so the app stays on its trial.
 */
object LicenseServer {
    /** The activation token for [key], or null when the server refuses. */
    fun activate(key: String, packageName: String): String? = null
}
