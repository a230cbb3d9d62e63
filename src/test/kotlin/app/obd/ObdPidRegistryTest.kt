/*
 * Checks ObdPidRegistry's reply parsing. Numbered ISO-TP frames are joined into one frame, noise
 * lines are dropped, and Mode 03 data is split into two-byte trouble codes that carry the status
 * passed in.
 */
package app.obd

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class ObdPidRegistryTest {
    @Test
    fun multiFrameReplyIsJoinedAndTroubleCodesAreRead() {
        // ISO-TP reply of Mode 03 as the ELM327 prints it: byte count, then numbered frames.
        val reply = "00A\r0: 43 04 01 33 01 18\r1: 04 80 C0 35 00 00\r"
        // The header line is not a frame. The joined frame keeps all 12 bytes of the two numbered
        // frames, including the trailing 00 00.
        val frames = ObdPidRegistry.parseResponseLines(reply)
        assertEquals(1, frames.size)
        assertArrayEquals(
            intArrayOf(0x43, 0x04, 0x01, 0x33, 0x01, 0x18, 0x04, 0x80, 0xC0, 0x35, 0x00, 0x00),
            frames[0],
        )
        // The byte 04 is followed by four codes. C0 35 shows the top bits choosing the U letter,
        // and the 00 00 pair gives no code.
        val codes = ObdPidRegistry.parseValues(0x43, 0x60, reply)
        assertEquals(listOf("P0133", "P0118", "P0480", "U0035"), codes.map { it.toCode() })
        assertEquals(setOf(0x60), codes.map { it.status }.toSet())
    }

    @Test
    fun singleLinesAreParsedOneByOneAndNoiseIsDropped() {
        val frames = ObdPidRegistry.parseResponseLines("SEARCHING...\r41 0C 1A F8\r41 0D 3C\rNO DATA\r7E8\r")
        assertEquals(2, frames.size)
        assertArrayEquals(intArrayOf(0x41, 0x0C, 0x1A, 0xF8), frames[0])
        assertArrayEquals(intArrayOf(0x41, 0x0D, 0x3C), frames[1])
        // Other services and the 00 00 padding give no code.
        assertEquals(emptyList<RawDtc>(), ObdPidRegistry.parseValues(0x47, 0x40, "43 01 01 33\r47 00 00 00"))
    }
}
