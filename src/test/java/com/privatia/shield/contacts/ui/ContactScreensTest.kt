/*
 * Exercises the contacts screens through MainActivity on the app's real graph. Tests seed contacts
 * either straight into the contact repository or into a phone contacts provider that the contacts
 * tab syncs. They then open the contacts tab, tap into the contact detail and act on it. Blocking,
 * deletion, editing and renaming are checked against the detail's view model, the repository, the
 * blacklist page and, in the last test, the server's contact list. waitFor and finishQueuedWork
 * poll the main looper and WorkManager, and a test must set main before host is read.
 */
package com.privatia.shield.contacts.ui

import android.Manifest
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.contact.filter.ContactAggregateRecord
import app.contacts.edit.ContactIdentifier
import app.databinding.ContactFormBinding
import app.databinding.ContactsFragmentBinding
import app.databinding.HomeTabsBinding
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
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.privatia.shield.core.data.api.model.BlockingType
import com.privatia.shield.core.service.ContactsSyncWork
import com.privatia.shield.core.service.ReportBlacklistingOrWhitelistingWork
import com.privatia.shield.core.service.SignedInGraph
import com.privatia.shield.core.service.UpdateRemoteContactsWork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stml.shield.stmlsmscommon.data.model.BlockingState

/** The contact detail (its numbers, blocking from it) and its edit sheet, reached from MainActivity's contacts tab on the app's graph; a blocked contact renamed there, on the blacklist page and at the server. */
@RunWith(RobolectricTestRunner::class)
class ContactScreensTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = app.generatedComponent() as AppComponent
    /**
     * The contact repository is fetched once per test instance from the graph.
     */
    private val contacts = graph.contactRepositoryProvider.get()

    /**
     * Polls done, idling 16 ms of main-looper time and sleeping 10 ms of real time per round, for
     * up to 10 s. A timeout returns without failing.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * Set when a test or detail builds the activity; reading host before that throws.
     */
    private lateinit var main: MainActivity
    /**
     * The nav host fragment, looked up again on each read.
     */
    private val host get() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!

    /** The contacts tab's page [page] (all, blacklist, whitelist) once it shows a row, or none. */
    private fun rows(page: Int): RecyclerView? {
        var rows: RecyclerView? = null
        // Each round finds the pager again, moves it to page without animation and reads that
        // page's RecyclerView. The wait ends once position 0 has a view holder.
        waitFor {
            val pager = host.childFragmentManager.primaryNavigationFragment as? ContactsPagerFragment
            pager?.view?.let { DataBindingUtil.getBinding<HomeTabsBinding>(it)!!.pager.setCurrentItem(page, false) }
            rows = pager?.currentFragment?.view?.let { DataBindingUtil.getBinding<RecyclerBinding2>(it)?.recyclerView }
            rows?.findViewHolderForAdapterPosition(0) != null
        }
        // Null if the page showed no row within the wait.
        return rows
    }

    /** The detail of contact 7 (Ana, two numbers) in the real database, or as the phone book's sync stored it. */
    private fun detail(synced: Boolean = false): ContactDetailFragment {
        // With synced false, the repository gets two numbers on contact 7 directly. With true, the
        // caller has filled the phone contacts provider and relies on the tab's sync.
        if (!synced) runBlocking(Dispatchers.IO) {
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
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_contacts
        // Taps the first row of the all page, which is the only contact seeded.
        rows(0)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { host.childFragmentManager.primaryNavigationFragment is ContactDetailFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as ContactDetailFragment
        return fragment
    }

    /** The contacts tab left at once for the home: its list's start-up report, due 5 s after its view, is skipped and nothing crashes. */
    @Test
    fun leavingTheContactsTabBeforeItsStartupReportIsSafe() {
        graph.preferencesProvider.get().putOnboardingCompleted(true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.nav_view)
        tabs.selectedItemId = R.id.navigation_contacts
        waitFor { (host.childFragmentManager.primaryNavigationFragment as? ContactsPagerFragment)?.currentFragment?.view?.isAttachedToWindow == true }
        tabs.selectedItemId = R.id.navigation_blocked
        // Advances six seconds of main-looper time after leaving the tab, past the five-second
        // delay. The tab check then shows the activity is still on the home.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(R.id.navigation_blocked, tabs.selectedItemId)
    }

    /** The contacts tab's all page, then its contacts edited (renamed, one replaced): each row, reused or not, shows its own contact. */
    @Test
    fun afterEditsEachContactRowShowsItsOwnContact() {
        // Replaces all contacts. Entry i gets row and contact id i+1, a number ending in i, the
        // lookup key k followed by i, and the name at position i.
        fun store(vararg names: String) = runBlocking(Dispatchers.IO) {
            contacts.replaceContacts(
                names.mapIndexed { i, _ -> ContactRecord(rowId = i + 1L, contactId = i + 1L, phoneNumber = "+3864100000$i", lookupKey = "k$i", lastUpdateTimestamp = 2) },
                names.mapIndexed { i, n -> ContactAggregateRecord(i + 1L, null, null, 2, "k$i", n, n, null, null, n, null, null, null, null) },
            )
        }
        store("Mira Zupan", "Tomo Kralj", "Vesna Hren")
        graph.preferencesProvider.get().putOnboardingCompleted(true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_contacts
        val list = rows(0)!!
        val adapter = list.adapter as app.contacts.edit.ContactListAdapter
        // Subtitles of the visible rows in adapter-position order, because child order can differ
        // from position order after views are reused.
        val shown = { (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as app.contacts.edit.ContactListAdapter.ContactViewHolder }
            .sortedBy { it.bindingAdapterPosition }.map { it.binding.subtitleText.text.toString() } }
        waitFor { shown().size == 3 }
        // The first round reorders the names and shortens one, so each contact id gets another
        // name; the second round renames all three. The expected lists are sorted, matching the
        // list's name order.
        for (names in listOf(listOf("Vesna Hren", "Mira", "Tomo Kralj"), listOf("Vesna", "Mira", "Tomislav"))) {
            store(*names.toTypedArray())
            // Waits for the adapter's data first and then for the bound rows, so a row still
            // showing old data is caught by the second wait and the assertion.
            waitFor { adapter.currentList.map { it.second.contactDisplayName } == names.sorted() }
            waitFor { shown() == names.sorted() }
            assertEquals(names.sorted(), shown())
        }
    }

    @Test
    fun theDetailShowsTheNumbersAndBlocksTheContact() {
        val fragment = detail()
        val binding = DataBindingUtil.getBinding<ContactsFragmentBinding>(fragment.requireView())!!
        val list = binding.contactsList.adapter as app.contacts.edit.ContactPhoneAdapter
        waitFor { list.itemCount == 2 }
        // The phone adapter holds PhoneTarget items in number order, and the cast fails on any
        // other identifier kind.
        assertEquals(listOf("+38641111111", "+38642222222"), list.currentList.map { (it as ContactIdentifier.PhoneTarget).number })
        assertEquals("Ana", binding.titleText.text.toString())

        // The action button blocks the contact, and the result arrives through contactLiveData.
        binding.actionButton.performClick()
        waitFor { fragment.viewModel.contactLiveData.value?.blockingState == BlockingState.BLACKLISTED }
        assertEquals(BlockingState.BLACKLISTED, fragment.viewModel.contactLiveData.value?.blockingState)
    }

    /** Ana deleted from the phone book while her detail is open: the sync removes her, and the detail shows no contact instead of closing the app. */
    @Test
    fun theDetailOfAContactDeletedFromThePhoneShowsNoContact() {
        val fragment = detail()
        waitFor { fragment.viewModel.contactLiveData.value != null }
        val crashes = ArrayList<Throwable>()
        // Collects any exception that reaches this thread's handler, instead of ending the test at
        // once.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        // the sync's step for the contacts the phone no longer has (ContactsSyncWork, DeletedContacts)
        runBlocking(Dispatchers.IO) { contacts.applyChanges(setOf(7L)) }
        // Stops on either outcome, so a crash surfaces through the assertion rather than a
        // timeout.
        waitFor { fragment.viewModel.contactLiveData.value == null || crashes.isNotEmpty() }
        // Restores the thread's default handling before asserting.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(listOf<Throwable>(), crashes)
        assertNull(fragment.viewModel.contactLiveData.value)
    }

    @Test
    fun theDetailsEditActionOpensTheSheetThatSavesTheContact() {
        // Adds a phone contacts row for contact 7 with raw contact id 70 before the detail opens.
        PhoneContacts.install().put(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID to 7L, ContactsContract.Contacts.NAME_RAW_CONTACT_ID to "70")
        val fragment = detail()
        val detail = DataBindingUtil.getBinding<ContactsFragmentBinding>(fragment.requireView())!!
        waitFor { fragment.viewModel.contactLiveData.value != null }
        (detail.includedBinding as app.databinding.ToolbarFragmentBindingImpl).actionIconView.performClick()
        ShadowLooper.idleMainLooper()
        // The edit icon shows EditProfileBottomSheet under the tag ContactEP.
        val sheet = fragment.childFragmentManager.findFragmentByTag("ContactEP") as EditProfileBottomSheet
        val binding = DataBindingUtil.getBinding<ContactFormBinding>(sheet.requireView())!!
        waitFor { binding.tagsLayout.childCount >= 2 }
        // Each tag row holds one EditText, and empty ones are dropped before the numbers are
        // compared.
        val numbers = (0 until binding.tagsLayout.childCount).map { binding.tagsLayout.getChildAt(it).findViewById<EditText>(R.id.EditProfileBottomsheet_additional_info_et).text.toString() }
        assertEquals(listOf("+38641111111", "+38642222222"), numbers.filter { it.isNotEmpty() })

        // phoneInput and noteInput take the two name parts here; the saved display name is the two
        // joined by a space.
        binding.phoneInput.setText("Ana")
        binding.noteInput.setText("Kos")
        binding.saveButton.performClick()
        waitFor { fragment.childFragmentManager.findFragmentByTag("ContactEP") == null }
        assertNull(fragment.childFragmentManager.findFragmentByTag("ContactEP"))
        // Reads back the contacts stored for the first number.
        val saved = runBlocking(Dispatchers.IO) { contacts.getContactsByNumber("+38641111111", true) }
        assertEquals(listOf("Ana Kos"), saved.map { it.displayName })
    }

    /** Runs the contacts sync and the server updates queued so far (their network met), until none is left. */
    private fun finishQueuedWork() = waitFor {
        // Gathers unfinished work of the three kinds and marks the constraints of each ENQUEUED
        // item as met through the test driver, so it can run. The wait ends once nothing is
        // unfinished, or after 10 s.
        listOf(ContactsSyncWork::class, UpdateRemoteContactsWork::class, ReportBlacklistingOrWhitelistingWork::class)
            .flatMap { WorkManager.getInstance(app).getWorkInfosByTag(it.java.name).get() }.filter { !it.state.isFinished }
            .onEach { if (it.state == WorkInfo.State.ENQUEUED) WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(it.id) }.isEmpty()
    }

    @Test
    fun aBlockedContactRenamedInItsSheetStaysOneRowOnTheBlacklistAndOneRecordAtTheServer() {
        // Work runs inline on a SynchronousExecutor with the app's own worker factory, so the
        // workers' real code executes once their constraints are met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder()
            .setWorkerFactory(app.workManagerConfiguration.workerFactory).setExecutor(SynchronousExecutor()).build())
        // SignedInGraph is closed at the end of the block.
        SignedInGraph(app).use { signedIn ->
            signedIn.signIn("38641000311")
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
            // Ana Novak in the phone book, with a number and an address
            PhoneContacts.install().apply {
                // The contact, name, phone and email rows share contact id 7 and raw contact id
                // 70, so the sync can join them into one contact with one number and one address.
                put(Contacts.CONTENT_URI, Contacts._ID to 7L, Contacts.DISPLAY_NAME to "Ana Novak", Contacts.LOOKUP_KEY to "k7",
                    Contacts.NAME_RAW_CONTACT_ID to 70L, Contacts.CONTACT_LAST_UPDATED_TIMESTAMP to 1L)
                put(Data.CONTENT_URI, Data._ID to 700L, Data.CONTACT_ID to 7L, Data.RAW_CONTACT_ID to 70L, Data.MIMETYPE to StructuredName.CONTENT_ITEM_TYPE,
                    StructuredName.GIVEN_NAME to "Ana", StructuredName.FAMILY_NAME to "Novak")
                put(Phone.CONTENT_URI, Phone._ID to 701L, Phone.CONTACT_ID to 7L, Phone.RAW_CONTACT_ID to 70L, Phone.NUMBER to "+38641111111", Phone.TYPE to Phone.TYPE_MOBILE)
                put(Email.CONTENT_URI, Email._ID to 702L, Email.CONTACT_ID to 7L, Email.RAW_CONTACT_ID to 70L, Email.ADDRESS to "ana@example.org")
            }
            // the contacts tab syncs her in; her detail blocks her, then her sheet renames her Maja Kos
            val fragment = detail(synced = true)
            val detail = DataBindingUtil.getBinding<ContactsFragmentBinding>(fragment.requireView())!!
            waitFor { fragment.viewModel.contactLiveData.value != null }
            detail.actionButton.performClick()
            waitFor { fragment.viewModel.contactLiveData.value?.blockingState == BlockingState.BLACKLISTED }
            // The report work must be enqueued before finishQueuedWork, which ends at once when no
            // unfinished work exists.
            waitFor { WorkManager.getInstance(app).getWorkInfosByTag(ReportBlacklistingOrWhitelistingWork::class.java.name).get().isNotEmpty() }
            finishQueuedWork()
            (detail.includedBinding as app.databinding.ToolbarFragmentBindingImpl).actionIconView.performClick()
            ShadowLooper.idleMainLooper()
            val sheet = fragment.childFragmentManager.findFragmentByTag("ContactEP") as EditProfileBottomSheet
            val binding = DataBindingUtil.getBinding<ContactFormBinding>(sheet.requireView())!!
            waitFor { binding.tagsLayout.childCount >= 2 }
            binding.phoneInput.setText("Maja")
            binding.noteInput.setText("Kos")
            // an exception reaching the main thread (the detail screen's flow during the re-sync) would close the app
            val crashes = ArrayList<Throwable>()
            Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
            binding.saveButton.performClick()
            waitFor { fragment.childFragmentManager.findFragmentByTag("ContactEP") == null }
            // Runs the sync and server updates that the save queued.
            finishQueuedWork()
            Thread.currentThread().uncaughtExceptionHandler = null
            assertEquals(listOf<Throwable>(), crashes)

            // back on the contacts tab: its blacklist page, and the server's black list
            main.onBackPressedDispatcher.onBackPressed()
            // Page 1 is the blacklist page.
            val blacklist = rows(1)!!.adapter as app.contacts.edit.ContactListAdapter
            val listed = { blacklist.currentList.map { it.second.contactDisplayName to it.second.callerPhoneNumber } }
            // A single row, with the new name and the original number.
            waitFor { listed() == listOf("Maja Kos" to "+38641111111") }
            assertEquals(listOf("Maja Kos" to "+38641111111"), listed())
            // Runs any work queued on the return to the tab before the server is read.
            finishQueuedWork()
            // Reads the contacts through the signed-in graph's API and keeps only the black-list
            // ones.
            val onServer = runBlocking { signedIn.graph.stmlApiProvider.get().getContacts() }.filter { it.type == BlockingType.BLACK_LIST }
            // Exactly one black-list record, carrying the new first and last name plus the
            // phone-book number and address.
            assertEquals(listOf(listOf("Maja", "Kos", listOf("+38641111111"), listOf("ana@example.org"))), onServer.map { listOf(it.firstName, it.lastName, it.phones, it.emails) })
        }
    }
}
