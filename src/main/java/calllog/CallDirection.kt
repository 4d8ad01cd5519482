package calllog

/** The direction of a call in the recents list. */
enum class CallDirection { OUTGOING_CALL, MISSED_CALL, REJECTED_CALL, BLOCKED, RECEIVED_CALL }
