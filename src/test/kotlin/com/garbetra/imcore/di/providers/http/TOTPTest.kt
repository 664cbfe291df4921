package com.garbetra.imcore.di.providers.http

import org.junit.Assert.assertEquals
import org.junit.Test

/** Request signing. The code is the RFC 6238 one-time password of the login's base32 `pub`. */
class TOTPTest {
    // RFC 6238 appendix B: the ASCII secret "12345678901234567890", here in base32
    private val secret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"

    @Test
    fun codesFollowTheRfcVectors() {
        assertEquals("287082", TOTP.generate(59_000L, secret, digits = 6))
        assertEquals("081804", TOTP.generate(1_111_111_109_000L, secret, digits = 6))
        assertEquals("005924", TOTP.generate(1_234_567_890_000L, secret, digits = 6))
    }

    @Test
    fun lowercaseAndPaddingAreAccepted() {
        assertEquals(TOTP.generate(59_000L, secret), TOTP.generate(59_000L, secret.lowercase() + "===="))
    }
}
