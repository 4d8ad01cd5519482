package calllog

import com.privatia.shield.R

/** The direction of a call in the recents list: the info line's icon and label. */
enum class CallDirection(val directionIcon: Int, val labelRes: Int) {
    OUTGOING_CALL(R.drawable.ic_call_made, R.string.call_outgoing),
    MISSED_CALL(R.drawable.ic_call_missed, R.string.call_missed),
    REJECTED_CALL(R.drawable.ic_call_missed, R.string.call_rejected),
    BLOCKED(R.drawable.ic_call_missed, R.string.call_blocked),
    RECEIVED_CALL(R.drawable.ic_call_received, R.string.call_received)
}
