/*
 * Picks where a contact's blocking state comes from. A null contact gives nothing. A base premium
 * contact gets a blocking check on its first phone number. Any other contact uses the view model's
 * contact LiveData, mapped to its blocking state.
 */
package app.contacts.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import com.privatia.shield.contacts.ui.ContactDetailViewModel
import contactdetail.ContactDetailUI as ContactDetail
import stml.shield.stmlsmscommon.data.model.BlockingState
import app.blocked.usecases.NumberBlockingCheckUseCase

class ContactStateLiveDataMapper(
    private val repository: NumberBlockingCheckUseCase,
    private val viewModel: ContactDetailViewModel,
) : (ContactDetail?) -> LiveData<BlockingState?> {
    override fun invoke(contact: ContactDetail?): LiveData<BlockingState?> {
        return if (contact == null) {
            // Has no initial value, so observers receive nothing.
            MutableLiveData<BlockingState?>()
        } else if (contact.isBasePremiumContact) {
            val number = contact.phoneNumbers.keys.firstOrNull()
            if (number != null) {
                repository.checkBlocking(contact.contactId, number).asLiveData()
            } else {
                // A premium contact with no phone numbers reports NOT_SET without running a check.
                MutableLiveData<BlockingState?>(BlockingState.NOT_SET)
            }
        } else {
            // This branch reads the view model's contact, not the one passed in.
            viewModel.contactLiveData.map(UiStateHeaderSelector)
        }
    }
}
