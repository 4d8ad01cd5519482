/*
 * Checks the stored names of two enums: every value reads back from its own serialized form. An
 * unknown BlockingState name, including a lower-case one, falls back to NOT_SET, while an unknown
 * Severity name throws IllegalArgumentException.
 */
package stml.shield.stmlsmscommon.data.model

import org.junit.Assert.assertEquals
import org.junit.Test

class StoredStateRulesTest {
    @Test
    fun blockingStateRoundTripsAndFallsBackToNotSet() {
        BlockingState.values().forEach { assertEquals(it, BlockingState.deserialize(it.serialize())) }
        assertEquals(BlockingState.NOT_SET, BlockingState.deserialize("blacklisted"))
        assertEquals(BlockingState.NOT_SET, BlockingState.deserialize("REMOVED_STATE"))
    }

    @Test
    fun severityRoundTripsAndRejectsUnknownNames() {
        Severity.values().forEach { assertEquals(it, Severity.deserialize(it.serialize())) }
        for (stored in listOf("dangerous", "HIGH", "")) {
            try {
                Severity.deserialize(stored)
                // AssertionError is not an IllegalArgumentException, so it escapes the catch and
                // fails the test whenever a name is accepted.
                throw AssertionError("accepted $stored")
            } catch (expected: IllegalArgumentException) {
            }
        }
    }
}
