package app.contacts.edit

import com.privatia.shield.core.MainActivity

/** The long press on a blacklist or whitelist row: unblocks the contact's number and reports it ([RemoveFromListLambda]). */
suspend fun ContactsViewModel.removeFromList(contactId: Long, number: String?) = RemoveFromListLambda(this, contactId, number)()

/** The activity the contacts list runs in, as ContactsFragment names it. */
typealias SplashActivity = MainActivity

/** The contacts list is up 5 s after its view: the app's start is complete (the platform's startup report). */
fun MainActivity.onFinishContactsFragmentStartup() = reportFullyDrawn()

/** The query the rows highlight, under the name ContactsFragment reads and sets it. */
var ContactListAdapter.searchQuery: String?
    get() = currentSearchQuery
    set(value) { currentSearchQuery = value }
