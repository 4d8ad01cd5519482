package ui.hilt

import com.privatia.shield.core.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The email accounts sheet gets the user's freemium check from the app's graph when it attaches to MainActivity. */
@RunWith(RobolectricTestRunner::class)
class EmailAccountsSheetTest {
    @Test
    fun attachingInjectsTheFreemiumCheck() {
        val start = Robolectric.buildActivity(MainActivity::class.java)
        val main = start.setup().get()
        val sheet = EmailAccountsSheet()
        main.supportFragmentManager.beginTransaction().add(sheet, "accounts").commitNow()
        // No user is signed in: not a freemium user.
        assertFalse(sheet.isFreemium.isFreemium())
    }
}
