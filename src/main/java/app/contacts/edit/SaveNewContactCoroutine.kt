/*
 * Saves a new contact for the edit-profile view model. The repository insert runs on the IO
 * dispatcher, and its result is then posted as a Saved event on the main dispatcher. Phones and
 * emails go into the model's custom maps, and the other four map slots are left empty.
 */
package app.contacts.edit

import com.privatia.shield.contacts.ui.EditProfileBottomSheetViewModel
import contact.model.CompositeKey
import contact.model.ContactSaveModel
import contact.model.ContactSaveType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

suspend fun EditProfileBottomSheetViewModel.saveNewContact(
    isPrimaryContact: Boolean?,
    firstName: String,
    lastName: String?,
    address: String?,
    customPhones: Map<String, List<CompositeKey>>,
    customEmails: Map<String, List<CompositeKey>>,
    companyName: String?,
    section: Origin?,
    type: Type?,
) {
    val result =
        withContext(Dispatchers.IO) {
            // The first argument is 0 and the save type is NEW_CONTACT. A null isPrimaryContact
            // counts as false.
            contactsUpdateHandler.contactsRepository.insertEvent(
                ContactSaveModel(
                    0,
                    firstName,
                    lastName,
                    address,
                    customPhones,
                    emptyMap(),
                    emptyMap(),
                    customEmails,
                    emptyMap(),
                    emptyMap(),
                    section,
                    type,
                    companyName,
                    ContactSaveType.NEW_CONTACT,
                    isPrimaryContact == true,
                ),
            )
        }
    withContext(Dispatchers.Main) {
        events.value = EditProfileBottomSheetViewModel.EditProfileEvent.Saved(contactId = result)
    }
}
