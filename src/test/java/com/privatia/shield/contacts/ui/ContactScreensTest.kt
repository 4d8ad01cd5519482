package com.privatia.shield.contacts.ui

import android.provider.ContactsContract
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.contact.filter.ContactAggregateRecord
import app.contacts.edit.ContactIdentifier
import app.databinding.ContactFormBinding
import app.databinding.ContactsFragmentBinding
import app.databinding.RecyclerBinding2
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.di.AppComponent
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.data.database.model.ContactRecord
import com.privatia.shield.core.service.PhoneContacts
import com.privatia.shield.contacts.ContactsPagerFragment
import com.privatia.shield.core.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stml.shield.stmlsmscommon.data.model.BlockingState

/** The contact detail (its numbers, blocking from it) and its edit sheet, reached from MainActivity's contacts tab on the app's graph. */
@RunWith(RobolectricTestRunner::class)
class ContactScreensTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = app.generatedComponent() as AppComponent
    private val contacts = graph.contactRepositoryProvider.get()

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** The detail of contact 7 (Ana, two numbers) in the real database. */
    private fun detail(): ContactDetailFragment {
        runBlocking(Dispatchers.IO) {
            contacts.replaceContacts(
                listOf(
                    ContactRecord(rowId = 5, contactId = 7, phoneNumber = "+38641111111", lookupKey = "k7", lastUpdateTimestamp = 1),
                    ContactRecord(rowId = 6, contactId = 7, phoneNumber = "+38642222222", lookupKey = "k7", lastUpdateTimestamp = 1),
                ),
                listOf(ContactAggregateRecord(7, null, null, 1, "k7", "Ana", "Ana", null, null, "Ana", null, null, null, null)),
            )
        }
        // an onboarded user's home, then the bottom bar's contacts tab and a tap on Ana's row
        graph.preferencesProvider.get().putOnboardingCompleted(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_contacts
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        var rows: RecyclerView? = null
        waitFor {
            rows = (host.childFragmentManager.primaryNavigationFragment as? ContactsPagerFragment)?.currentFragment?.view
                ?.let { DataBindingUtil.getBinding<RecyclerBinding2>(it)?.recyclerView }
            rows?.findViewHolderForAdapterPosition(0) != null
        }
        rows!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { host.childFragmentManager.primaryNavigationFragment is ContactDetailFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as ContactDetailFragment
        return fragment
    }

    @Test
    fun theDetailShowsTheNumbersAndBlocksTheContact() {
        val fragment = detail()
        val binding = DataBindingUtil.getBinding<ContactsFragmentBinding>(fragment.requireView())!!
        val list = binding.contactsList.adapter as app.contacts.edit.ContactPhoneAdapter
        waitFor { list.itemCount == 2 }
        assertEquals(listOf("+38641111111", "+38642222222"), list.currentList.map { (it as ContactIdentifier.PhoneTarget).number })
        assertEquals("Ana", binding.titleText.text.toString())

        binding.actionButton.performClick()
        waitFor { fragment.viewModel.contactLiveData.value?.blockingState == BlockingState.BLACKLISTED }
        assertEquals(BlockingState.BLACKLISTED, fragment.viewModel.contactLiveData.value?.blockingState)
    }

    @Test
    fun theDetailsEditActionOpensTheSheetThatSavesTheContact() {
        PhoneContacts.install().put(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID to 7L, ContactsContract.Contacts.NAME_RAW_CONTACT_ID to "70")
        val fragment = detail()
        val detail = DataBindingUtil.getBinding<ContactsFragmentBinding>(fragment.requireView())!!
        waitFor { fragment.viewModel.contactLiveData.value != null }
        (detail.includedBinding as app.databinding.ToolbarBinding4).actionIconView.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = fragment.childFragmentManager.findFragmentByTag("ContactEP") as EditProfileBottomSheet
        val binding = DataBindingUtil.getBinding<ContactFormBinding>(sheet.requireView())!!
        waitFor { binding.tagsLayout.childCount >= 2 }
        val numbers = (0 until binding.tagsLayout.childCount).map { binding.tagsLayout.getChildAt(it).findViewById<EditText>(R.id.EditProfileBottomsheet_additional_info_et).text.toString() }
        assertEquals(listOf("+38641111111", "+38642222222"), numbers.filter { it.isNotEmpty() })

        binding.phoneInput.setText("Ana")
        binding.noteInput.setText("Kos")
        binding.saveButton.performClick()
        waitFor { fragment.childFragmentManager.findFragmentByTag("ContactEP") == null }
        assertNull(fragment.childFragmentManager.findFragmentByTag("ContactEP"))
        val saved = runBlocking(Dispatchers.IO) { contacts.getContactsByNumber("+38641111111", true) }
        assertEquals(listOf("Ana Kos"), saved.map { it.displayName })
    }
}
