package obd

/** The connected vehicle's profile: the name it goes by and the protocol it answers on. */
data class DeviceProfile(val name: String?, val protocol: String?)

/** What getTextLayoutState reads from a state holder. */
class ObdSnapshot
