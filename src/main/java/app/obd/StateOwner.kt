package app.obd

/** A suspend step that SuspendContinuation re-enters. */
interface StateOwner {
    suspend fun execute(argument: Any?): Any?
}
