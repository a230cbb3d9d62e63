package app.data

import java.io.File
import java.io.IOException

/**
 * Stand-in for the app's update server, which this build cannot reach: it serves the files of the
 * folder named by the system property `hucar.updates`, where a file `<version>.apk` offers that
 * version. Unset, or no such folder: no update.
 */
object UpdateServer {
    private fun folder(): File? = System.getProperty("hucar.updates")?.let(::File)?.takeIf { it.isDirectory }

    /** Compares two versions by their dot-separated numbers. */
    private val byNumbers = Comparator<String> { a, b ->
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        (0 until maxOf(x.size, y.size)).map { x.getOrElse(it) { 0 }.compareTo(y.getOrElse(it) { 0 }) }.firstOrNull { it != 0 } ?: 0
    }

    /** The newest version the server offers that is newer than [current], or null. */
    fun latestVersion(current: String): String? =
        folder()?.list()?.filter { it.endsWith(".apk") }?.map { it.removeSuffix(".apk") }
            ?.filter { byNumbers.compare(it, current) > 0 }?.maxWithOrNull(byNumbers)

    /** Downloads [version] into [target] in chunks, reporting progress in %; returns the file or throws. */
    fun download(version: String, target: File, progress: (Int) -> Unit): File {
        val source = folder()?.resolve("$version.apk")?.takeIf { it.isFile }
            ?: throw IOException("versi $version tidak ada di server")
        val size = source.length()
        source.inputStream().use { input ->
            target.outputStream().use { output ->
                val buffer = ByteArray(64 * 1024)
                var copied = 0L
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    copied += n
                    progress((copied * 100 / size).toInt())
                }
            }
        }
        return target
    }
}
