package app.obd

/**
 * Saves the device as the one to reconnect to.
 */
internal suspend fun ObdSession.saveAddress(profile: PairedDevice) {
    saveDevice(profile)
}
