package app.obd

/**
 * Nothing is loaded here; it only waits on Bluetooth for this address.
 */
private suspend fun ObdConnector.loadState(address: String) {
    waitForBluetooth(address)
}
