/*
 * Carries one contact's save request: names, classification, save mode and string-keyed maps of
 * CompositeKey lists for phone numbers and emails to insert, update or remove.
 */
package contact.model

import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

data class ContactSaveModel(
    var contactId: Long,
    val displayName: String,
    val firstName: String?,
    val lastName: String?,
    val phoneNumbersToInsert: Map<String, List<CompositeKey>>,
    val phoneNumbersToUpdate: Map<String, List<CompositeKey>>,
    val phoneNumbersToRemove: Map<String, List<CompositeKey>>,
    val emailsToInsert: Map<String, List<CompositeKey>>,
    val emailsToUpdate: Map<String, List<CompositeKey>>,
    val emailsToRemove: Map<String, List<CompositeKey>>,
    val origin: Origin?,
    val type: Type?,
    val additionalInfo: String?,
    val contactSaveType: ContactSaveType,
    val isPremium: Boolean,
    val isUserDefined: Boolean = false,
    val phoneNumber: String = "",
    val blockingState: BlockingState = BlockingState.NOT_SET,
)
