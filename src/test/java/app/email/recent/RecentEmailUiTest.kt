/*
 * Builds RecentEmailUi rows from one MessageListItem, with and without an EmailStmlInfo lookup,
 * and binds a row to the recent-email item layout. Factory output is compared as lists of fields,
 * so one assertion covers which values come from the lookup and which are defaults without one.
 * The second test checks that the bound row shows the lookup's name and the blacklisted label. It
 * also checks that a tap on the root hands both the row and the lookup to the ItemClickListener.
 */
package app.email.recent

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.domain.TimestampFormatter
import app.mail.helpers.AppLanguageManager
import app.mail.helpers.DefaultDispatchers
import app.preferences.PreferenceStore
import com.example.mailantispamtest.model.MessageListItem
import com.melletix.k9.mail.Address
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import java.lang.reflect.Proxy
import android.view.LayoutInflater
import app.databinding.RecentEmailItemBinding
import com.privatia.shield.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import ralnetec.ui.ItemClickListener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

/** A recent email's row: the server's lookup of the sender where there is one, the message's own fields otherwise. */
@RunWith(RobolectricTestRunner::class)
class RecentEmailUiTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Every PreferenceStore method returns null, so AppLanguageManager finds no stored language
     * for the formatter.
     */
    private val noLanguage = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceStore::class.java)) { _, _, _ -> null } as PreferenceStore
    private val formatter = TimestampFormatter(context, AppLanguageManager(DefaultDispatchers(), noLanguage))
    private val message = MessageListItem(7, 7, "uid-7", "Shop", Address("offers@shop.test"), null, "Buy now", System.currentTimeMillis())

    @Test
    fun aLookedUpSenderShowsTheServersVerdictAndAnUnknownOneTheMessage() {
        val info = EmailStmlInfo("uid-7", Type.SCAM, Origin.COMPANY, Severity.DANGEROUS, BlockingState.BLACKLISTED, null, null, " ", "Shop Ltd", null, true, true)
        val known = RecentEmailUi.RecentEmailUiFactory.fromMessageListItem(formatter, message, info)
        // Type.SCAM comes out as EmailType.OTHER, and senderDisplayName stays the message's "Shop"
        // with this lookup, whose eighth argument is blank.
        assertEquals(
            listOf(EmailOrigin.COMPANY, EmailSeverity.DANGEROUS, EmailType.OTHER, BlockingState.BLACKLISTED, "Shop", true, true, "Buy now"),
            listOf(known.emailOrigin, known.emailSeverity, known.emailType, known.blocked, known.senderDisplayName, known.loaded, known.topSpammer, known.text)
        )
        val unknown = RecentEmailUi.RecentEmailUiFactory.fromMessageListItem(formatter, message, null)
        // Without a lookup the verdict fields fall back to NONE and NOT_SET, loaded is false and
        // the address is the message sender's.
        assertEquals(
            listOf(EmailOrigin.NONE, EmailSeverity.NONE, EmailType.NONE, BlockingState.NOT_SET, false, "offers@shop.test"),
            listOf(unknown.emailOrigin, unknown.emailSeverity, unknown.emailType, unknown.blocked, unknown.loaded, unknown.emailAddress)
        )
    }

    @Test
    fun theRowShowsTheSenderAndVerdictAndATapHandsOnTheRow() {
        val info = EmailStmlInfo("uid-7", Type.SCAM, Origin.COMPANY, Severity.DANGEROUS, BlockingState.BLACKLISTED, null, null, "Shop Ltd", "Shop Ltd", null, false, true)
        val row = RecentEmailUi.RecentEmailUiFactory.fromMessageListItem(formatter, message, info)
        // A null parent is enough here because the binding only needs the inflated view tree.
        val binding = RecentEmailItemBinding(LayoutInflater.from(context).inflate(R.layout.item_recent_email, null), null)
        var tapped: Pair<RecentEmailUi, EmailStmlInfo?>? = null
        binding.setEmailUi(row)
        binding.setEmailAccount(info)
        // The listener stores the pair it receives so the tap can be checked after performClick.
        binding.setCallback(ItemClickListener { ui, i -> tapped = ui to i })
        binding.executePendingBindings()

        assertEquals("Shop Ltd", binding.titleView.text.toString())
        // contains rather than equals, since the footer text can hold more than the blacklisted
        // label.
        assertTrue(binding.footerView.text.toString().contains(context.getString(R.string.blacklisted)))
        binding.root.performClick()
        // The tap must hand on this exact row and lookup, compared as a pair.
        assertEquals(row to info, tapped)
    }
}
