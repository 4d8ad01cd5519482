/*
 * Checks the Moshi adapter for FilteringSettings: absent flags read as false, unknown keys are
 * skipped, and written settings read back equal.
 */
package stml.shield.stmlsmscommon.domain.model

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class FilteringSettingsJsonTest {
    private val adapter = Moshi.Builder().build().adapter(FilteringSettings::class.java)

    @Test
    fun missingFlagsReadAsOffAndWrittenSettingsReadBack() {
        // blockHiddenNumbers is the second constructor argument, the only true one here.
        assertEquals(FilteringSettings(false, true, false, false), adapter.fromJson("""{"blockHiddenNumbers":true,"other":1}"""))
        val all = FilteringSettings(true, false, true, true)
        assertEquals(all, adapter.fromJson(adapter.toJson(all)))
    }
}
