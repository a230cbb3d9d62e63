package app.data

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** Where an update of the app stands. */
sealed class UpdateInfo {
    object Idle : UpdateInfo()
    data class Available(val version: String) : UpdateInfo()
    data class Downloading(val version: String, val progress: Int) : UpdateInfo()
    data class ReadyToInstall(val version: String, val needsInstallPermission: Boolean) : UpdateInfo()
    data class Failed(val message: String) : UpdateInfo()
}

/** What the update banner's buttons do: "Nanti" dismisses, the action button acts on the status shown. */
interface UpdateStatus {
    fun dismiss()
    fun onAction(status: UpdateInfo)
}

/**
 * The app's updater: asks the update server for a newer version, downloads it with its progress
 * and hands it to the package installer, asking first for the install permission when needed.
 */
class AppUpdater(private val context: Context, private val scope: CoroutineScope) : UpdateStatus {
    val status = MutableStateFlow<UpdateInfo>(UpdateInfo.Idle)

    fun check() {
        scope.launch(Dispatchers.IO) { UpdateServer.latestVersion(context.packageManager.getPackageInfo(context.packageName, 0).versionName!!)?.let { status.value = UpdateInfo.Available(it) } }
    }

    override fun dismiss() {
        status.value = UpdateInfo.Idle
    }

    override fun onAction(status: UpdateInfo) {
        when (status) {
            is UpdateInfo.Available -> download(status.version)
            is UpdateInfo.Failed -> check()
            is UpdateInfo.ReadyToInstall -> install(status.version)
            else -> Unit
        }
    }

    private fun download(version: String) = scope.launch(Dispatchers.IO) {
        status.value = UpdateInfo.Downloading(version, 0)
        status.value = try {
            UpdateServer.download(version, apk(version)) { status.value = UpdateInfo.Downloading(version, it) }
            UpdateInfo.ReadyToInstall(version, !context.packageManager.canRequestPackageInstalls())
        } catch (e: IOException) {
            UpdateInfo.Failed(e.message ?: "unduhan terputus")
        }
    }

    /** Asks for the install permission while the app lacks it (it can be granted meanwhile), else opens the installer. */
    private fun install(version: String) {
        val intent = if (!context.packageManager.canRequestPackageInstalls()) {
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.packageName))
        } else {
            Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(context, context.packageName + ".files", apk(version)), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Where the download of [version] is kept, in the app's cache. */
    private fun apk(version: String) = File(context.cacheDir, "$version.apk")
}
