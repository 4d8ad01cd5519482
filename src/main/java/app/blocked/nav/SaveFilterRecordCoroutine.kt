/*
 * Saves a filter record for the view model's contact. On the IO dispatcher it reads the number and
 * payloads from savedStateHandle and reports them with domain and label, then clears loading and
 * posts Saved.
 */
package app.blocked.nav

import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload

import kotlinx.coroutines.withContext

suspend fun BlockContactMoreViewModel.saveFilterRecord(domain: String, label: String) {
    withContext(dispatcherProvider.io()) {
        val contactId = contactId
        val contactNumber =
            savedStateHandle.get<String?>("key_block_contact_more_number").orEmpty()
        // A missing call flag counts as false and is passed on as blocked.
        val isCall = savedStateHandle.get<Boolean?>("key_call_payload") ?: false
        val smsPayload = savedStateHandle.get<SmsPayload?>("key_sms_payload")
        val emailPayload =
            savedStateHandle.get<EmailPayload?>("key_email_payload")
        // domain and label are stored in the first and last name fields.
        addContactInfo.reportContactInfo(
            id = contactId,
            phoneNumber = contactNumber,
            firstName = domain,
            lastName = label,
            blocked = isCall,
            smsPayload = smsPayload,
            emailPayload = emailPayload,
        )
    }
    // This runs only after withContext returns. If reportContactInfo throws, loading stays set and
    // Saved is not posted.
    isLoading.value = false
    events.postValue(BlockContactMoreViewModel.Event.Saved)
}
