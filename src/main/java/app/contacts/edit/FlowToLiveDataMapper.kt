/*
 * Exposes a contact-detail flow as LiveData, which collects the flow only while the LiveData has
 * active observers.
 */
package app.contacts.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import contactdetail.ContactDetailUI as ContactDetail
import kotlinx.coroutines.flow.Flow

object FlowToLiveDataMapper : (Flow<ContactDetail?>) -> LiveData<ContactDetail?> {
    override fun invoke(flow: Flow<ContactDetail?>): LiveData<ContactDetail?> =
        flow.asLiveData()
}
