package app.contact.filter

/**
 * A row of BlockedCallTimestampRecord: the time of one blocked call, which is also its key.
 */
data class BlockedCall(
    @JvmField val timestamp: Long,
)
