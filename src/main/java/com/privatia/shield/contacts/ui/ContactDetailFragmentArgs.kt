/*
 * Rebuilds the contact detail screen's arguments from a Bundle or from a SavedStateHandle. Each
 * key read here must match the key its directions write. A key that is absent gives the
 * constructor's default: 0L for contactId and null for the rest.
 */
package com.privatia.shield.contacts.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import com.privatia.shield.contacts.ui.model.FilterRecordUi

/** The contact detail's navigation arguments, under the keys its directions write (contacts.ContactsToDetail). */
data class ContactDetailFragmentArgs(
  val contactId: Long = 0L,
  val emailStmlInfo: EmailStmlInfo? = null,
  val email: String? = null,
  val filterRecord: FilterRecordUi? = null,
) : NavArgs {
  /**
   * The single-argument getParcelable and get that fromBundle uses are deprecated on newer Android
   * versions.
   */
  @Suppress("DEPRECATION")
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ContactDetailFragmentArgs {
      // This must come before the reads, so that getParcelable can load the app's own parcelable
      // classes such as EmailStmlInfo.
      bundle.classLoader = ContactDetailFragmentArgs::class.java.classLoader
      // A filterRecord of any other type fails the cast with ClassCastException, while an absent
      // one casts to null.
      return ContactDetailFragmentArgs(bundle.getLong("contactId", 0L), bundle.getParcelable("emailStmlInfo"),
          bundle.getString("email"), bundle.get("filterRecord") as FilterRecordUi?)
    }

    /**
     * It uses the same keys and defaults as fromBundle.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle) = ContactDetailFragmentArgs(
        savedStateHandle.get<Long>("contactId") ?: 0L, savedStateHandle["emailStmlInfo"],
        savedStateHandle["email"], savedStateHandle["filterRecord"])
  }
}
