/*
 * Checks StringUtils' IPv4 and IPv6 finders on Received-style header text and its two search regex
 * builders.
 */
package stml.shield.stmlsmscommon.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StringUtilsTest {
    @Test
    fun findsTheSenderAddressInReceivedHeaders() {
        // The times 10:20:30 and 21:06:09 must not count as IPv6 addresses, and the five
        // dot-separated numbers in 'version 1.2.3.4.5' must not count as an IPv4 address.
        val header = "from mx.example (mx.example [203.0.113.7]) by 10:20:30 with ESMTPS id 2001:db8::25; 999.1.1.1"
        assertEquals("203.0.113.7", StringUtils.findFirstIpV4Address(header))
        assertEquals("2001:db8::25", StringUtils.findFirstIpV6Address(header))
        assertNull(StringUtils.findFirstIpV6Address("Date: Tue, 15 Dec 2026 21:06:09 +0000"))
        assertNull(StringUtils.findFirstIpV4Address("version 1.2.3.4.5"))
    }

    @Test
    fun searchMatchesAsTypedOrAcrossWhitespace() {
        // Search ignores case and treats '.' as a literal dot; only the whitespace-ignoring
        // builder lets '12 34' match '+1 234'.
        assertTrue(StringUtils.createStmlSearchRegex("john d").containsMatchIn("Call from JOHN Doe"))
        assertFalse(StringUtils.createStmlSearchRegex("1234").containsMatchIn("+1 234"))
        assertTrue(StringUtils.createStmlSearchRegexIgnoreWhitespaces("12 34").containsMatchIn("+1 234"))
        assertTrue(StringUtils.createStmlSearchRegex("a.b").containsMatchIn("A.B") && !StringUtils.createStmlSearchRegex("a.b").containsMatchIn("axb"))
    }
}
