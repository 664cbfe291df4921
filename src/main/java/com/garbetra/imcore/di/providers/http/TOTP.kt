/*
 * Computes time-based one-time codes. The millisecond time is split into timeStep-second windows,
 * and the window counter is written as 8 big-endian bytes. HMAC-SHA1, keyed with the
 * base32-decoded secret, hashes those bytes, and dynamic truncation turns the digest into a
 * zero-padded number with the requested digits. timestampOffset is process-wide state:
 * Retry2FAInterceptor sets it from the server, and the single-argument generate adds it to the
 * clock.
 */
package com.garbetra.imcore.di.providers.http

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.floor
import kotlin.math.pow

object TOTP {
    /**
     * Milliseconds added to the local clock. Being atomic, it can be written and read by
     * concurrent interceptor threads without locking.
     */
    val timestampOffset = AtomicInteger(0)

    fun generate(secret: String, digits: Int = 6, timeStep: Int = 30): String {
        return generate(System.currentTimeMillis() + timestampOffset.get(), secret, digits, timeStep)
    }

    fun generate(timestamp: Long, secret: String, digits: Int = 6, timeStep: Int = 30): String {
        // With the default 30-second step, timestamp 90_000 gives counter 3 and 89_999 gives
        // counter 2.
        val counter = floor(timestamp / 1000.0 / timeStep).toLong()
        val key = base32Decode(secret)

        val timeHex = ByteArray(8)
        for (i in 0 until 8) {
            // The lowest byte of counter lands in timeHex[7]; for example, counter 3 becomes seven
            // zero bytes followed by 0x03.
            timeHex[7 - i] = (counter shr (8 * i)).toByte()
        }

        val mac = hmacSHA1(key, timeHex)
        // The low 4 bits of the last byte choose a start index from 0 to 15. The 20-byte SHA-1
        // digest always leaves room for the four bytes read from there.
        val offset = mac[mac.size - 1].toInt() and 0xf
        // The top bit is masked off so the 31-bit value is non-negative before the modulo. With
        // digits 6, the modulus is 1_000_000.
        val code = ((mac[offset].toInt() and 0x7f) shl 24).or(
            ((mac[offset + 1].toInt() and 0xff) shl 16).or(
                ((mac[offset + 2].toInt() and 0xff) shl 8).or(
                    (mac[offset + 3].toInt() and 0xff)
                )
            )
        ) % 10.0.pow(digits).toInt()

        // Left-pads with zeros, so code 4521 with digits 6 becomes "004521".
        return "%0${digits}d".format(code)
    }

    private fun base32Decode(encoded: String): ByteArray {
        val result = mutableListOf<Byte>()
        var buffer = 0
        var bitsLeft = 0

        val base32Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"

        for (char in encoded.uppercase()) {
            val value = base32Chars.indexOf(char)
            // Characters outside the alphabet, such as '=' padding or spaces, are skipped rather
            // than rejected. Lowercase input works because of uppercase().
            if (value == -1) continue

            // Only the low bitsLeft bits of buffer are ever read, so older bits shifting out of
            // the Int do no harm.
            buffer = (buffer shl 5) or value
            bitsLeft += 5

            // After two characters bitsLeft is 10, so one byte is emitted and 2 bits wait for the
            // next character. Fewer than 8 bits left at the end are dropped.
            while (bitsLeft >= 8) {
                bitsLeft -= 8
                result.add(((buffer shr bitsLeft) and 0xff).toByte())
            }
        }

        return result.toByteArray()
    }

    private fun hmacSHA1(key: ByteArray, message: ByteArray): ByteArray {
        // The checked JCA exceptions are rethrown unchecked, so callers of generate need no try
        // blocks.
        try {
            val mac = Mac.getInstance("HmacSHA1")
            val secretKey = SecretKeySpec(key, "HmacSHA1")
            mac.init(secretKey)
            return mac.doFinal(message)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Failed to get HmacSHA1 instance", e)
        } catch (e: InvalidKeyException) {
            throw RuntimeException("Invalid key for HmacSHA1", e)
        }
    }
}
