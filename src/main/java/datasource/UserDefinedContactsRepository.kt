package datasource

import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

/** Contacts the user adds by number (implemented by contacts.StmlUserDefinedContactsRepository). */
interface UserDefinedContactsRepository {
    /** Omitted arguments: no display name or label, no first or last name, and the change is notified. */
    suspend fun insertBlockedRecord(
        phoneNumber: String, type: Type?, origin: Origin?, blocked: Boolean, blockingState: BlockingState,
        displayName: String? = null, label: String? = null, firstName: String? = null, lastName: String? = null, notifyChange: Boolean = true,
    ): Long

    /** Takes the same arguments as insertBlockedRecord. */
    suspend fun insertBlockedRecordAsync(
        phoneNumber: String, type: Type?, origin: Origin?, blocked: Boolean, blockingState: BlockingState,
        displayName: String? = null, label: String? = null, firstName: String? = null, lastName: String? = null, notifyChange: Boolean = true,
    ): Long
}
