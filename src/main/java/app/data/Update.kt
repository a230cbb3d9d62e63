package app.data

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
