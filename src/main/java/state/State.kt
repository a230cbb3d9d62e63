package state

// The update banner's types under the names showUpdateStatusDialog reads them by.
typealias UpdateStatus = app.data.UpdateInfo
typealias UpdateIdle = app.data.UpdateInfo.Idle
typealias UpdateAvailable = app.data.UpdateInfo.Available
typealias UpdateDownloading = app.data.UpdateInfo.Downloading
typealias UpdateReadyToInstall = app.data.UpdateInfo.ReadyToInstall
typealias UpdateFailed = app.data.UpdateInfo.Failed
typealias UpdateController = app.data.UpdateStatus

/** What getColorState and getPaintState read from a state holder. */
class ColorSpec

/** What getRenderItemState reads from a state holder. */
class RenderItem
