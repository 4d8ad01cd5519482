/*
 * Binds one contact pair into ContactListAdapter through a real view holder and checks where
 * clicks go. When a second listener is given, the status icon hands the pair to it and a tap on
 * the row opens the contact. Without one, the check icon opens the contact instead, and a set
 * search query puts a colour span in the subtitle.
 */
package app.contacts.edit

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.privatia.shield.contacts.ui.model.CallOrigin
import com.privatia.shield.contacts.ui.model.CallSeverity
import com.privatia.shield.contacts.ui.model.CallType
import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.core.data.database.model.ContactGrouped
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The contact lists' rows: a tap opens the contact, the remove icon goes to the long-click listener, a query is highlighted. */
@RunWith(RobolectricTestRunner::class)
class ContactListAdapterTest {
    /**
     * The asserts compare against this same pair, so they check the very rows the adapter
     * received.
     */
    private val pair = ContactGrouped(5, "Ann", null, null, null, null, null, null, null, null, emptyList(), emptyList(), null, emptyList(), null) to
        ContactUI(5, "Ann", "+3861", null, null, CallOrigin.NONE, CallSeverity.NONE, CallType.NONE)

    private fun bound(adapter: ContactListAdapter): ContactListAdapter.ContactViewHolder {
        adapter.submitList(listOf(pair))
        // View type 0 with a bare FrameLayout parent; the cast fails if the adapter creates a
        // different holder.
        val holder = adapter.onCreateViewHolder(FrameLayout(ApplicationProvider.getApplicationContext()), 0) as ContactListAdapter.ContactViewHolder
        adapter.onBindViewHolder(holder, 0)
        return holder
    }

    @Test
    fun aTapOpensTheContactAndTheRemoveIconGoesToTheLongClickListener() {
        val opened = mutableListOf<Pair<ContactGrouped, ContactUI>>()
        val removed = mutableListOf<Pair<ContactGrouped, ContactUI>>()
        val holder = bound(ContactListAdapter({ opened += it }, { removed += it }))
        holder.itemView.performClick()
        // The remove icon goes to the long-click listener, not to the open callback.
        holder.binding.statusIcon.performClick()
        assertEquals(listOf(pair), opened)
        assertEquals(listOf(pair), removed)
    }

    @Test
    fun withoutALongClickListenerTheActionIconOpensTheContactAndTheQueryIsHighlighted() {
        val opened = mutableListOf<Pair<ContactGrouped, ContactUI>>()
        val adapter = ContactListAdapter({ opened += it }, null)
        // Set before binding, so the subtitle is built with the query.
        adapter.currentSearchQuery = "an"
        val holder = bound(adapter)
        holder.binding.checkIcon.performClick()
        assertEquals(listOf(pair), opened)
        // getContacts returns only the UI halves of the submitted pairs.
        assertEquals(listOf(pair.second), adapter.getContacts())
        val title = holder.binding.subtitleText.text as Spanned
        // At least one colour span must mark the matched text.
        assertTrue(title.getSpans(0, title.length, ForegroundColorSpan::class.java).isNotEmpty())
    }
}
