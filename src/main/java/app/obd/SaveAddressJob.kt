package app.obd

/**
 * Only the address is saved. The profile's name is not used here.
 */
private suspend fun ObdConnector.saveAddress(profile: PairedDevice) {
    saveDeviceAddress(profile.address)
}
