package diag

import app.obd.RawDtc

/**
 * Where a trouble code stands. RawDtc.status carries it as read: 0x60 for a code from Mode 03
 * (stored, confirmed), 0x40 for one from Mode 07 (pending), 0x80 added once the ECU latched the MIL.
 */
enum class DtcState { NONE, STORED, PENDING, CURRENT }

object DtcStatus {
    @JvmStatic
    fun statusOf(dtc: RawDtc): DtcState = when {
        dtc.status and 0x20 != 0 -> DtcState.CURRENT
        dtc.status and 0x40 != 0 -> DtcState.PENDING
        dtc.status != 0 -> DtcState.STORED
        else -> DtcState.NONE
    }

    /** The ECU asks for the check-engine lamp for this code. */
    @JvmStatic
    fun isLatched(dtc: RawDtc): Boolean = dtc.status and 0x80 != 0
}
