package app.database.dao

import app.contact.filter.BlockedCall

/** Blocked-call timestamp storage. Both calls suspend until the work is done. */
interface BlockedCallDao {
    suspend fun insertBlockedCallTimestamp(blockedCall: BlockedCall)

    /** Counts the blocked calls stored between [after] and [before], both included. */
    suspend fun deleteBlockedCallsAfter(after: Long, before: Long): Long?
}
