package app.data

/**
 * Stand-in for the app's update server, which this build cannot reach: it knows of no newer
 * version, and a download fails.
 */
object UpdateServer {
    /** The newest version the server offers, or null. */
    fun latestVersion(): String? = null

    /** Downloads [version], reporting progress in %; returns the file or throws. */
    fun download(version: String, progress: (Int) -> Unit): java.io.File =
        throw java.io.IOException("server pembaruan tidak terjangkau")
}
