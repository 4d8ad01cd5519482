/*
 * Checks LookupEntry.toPhoneInfo. A dangerous company sales entry becomes spam caller-ID info with
 * the same severity, type and origin and a single tag. An entry with no name or verdict is not
 * spam and is named UNKNOWN.
 */
package com.privatia.shield.core.domain.model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.privatia.shield.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

@RunWith(RobolectricTestRunner::class)
class LookupEntryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun callerIdInfoCarriesTheLookupVerdict() {
        val info = LookupEntry("ACME", null, Severity.DANGEROUS, Origin.COMPANY, Type.SALES).toPhoneInfo(context, "3581234")
        assertTrue(info.isSpam)
        assertEquals(Severity.DANGEROUS, info.severity)
        assertEquals(Type.SALES, info.type)
        assertEquals(Origin.COMPANY, info.origin)
        // The single tag joins the origin and call-type labels with a space, a middle dot and a
        // space; COMPANY is shown with the origin_business string.
        val tags = context.getString(R.string.origin_business) + " \u00b7 " + context.getString(R.string.calltype_sales)
        assertArrayEquals(arrayOf(tags), info.tags)

        val unknown = LookupEntry(null, null, null).toPhoneInfo(context, "3581234")
        assertFalse(unknown.isSpam)
        assertEquals("UNKNOWN", unknown.name)
    }
}
