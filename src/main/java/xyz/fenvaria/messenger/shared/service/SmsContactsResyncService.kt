/*
 * Rebuilds the contact table from the phone's contacts and contact groups, which are both gathered
 * before the table is cleared and then inserted anew.
 */
package xyz.fenvaria.messenger.shared.service

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.util.ContactUtils

/** Refreshes the messenger's contact table from the phone's address book (numbers and groups). */
object SmsContactsResyncService {

    fun syncContacts(context: Context) {
        // Without the contacts permission nothing is read and the table stays as it is.
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return
        val contacts = ContactUtils.queryContacts(context, DataSource) + ContactUtils.queryContactGroups(context).map { it.toContact() }
        DataSource.database(context).contactDao().clearTable()
        DataSource.insertContacts(context, contacts, null)
    }
}
