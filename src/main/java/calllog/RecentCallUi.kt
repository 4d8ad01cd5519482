/*
 * Turns one grouped call-log entry into a display model for the recent-calls list. The factory
 * picks a single representative call record from the group. Per-call fields such as id, number,
 * date, lookup and contact id come from that record. Names, classification, blocking state and the
 * premium and spammer flags come from the group's aggregate. The raw Type, Origin and Severity
 * values are kept next to the UI enums mapped from them. getDisplayName then chooses the label
 * when the row is drawn, using a Context for the fallback string resource.
 */
package calllog

import android.content.Context
import android.net.Uri
import android.provider.CallLog
import app.contact.filter.CallLogGroupedRecord
import com.privatia.shield.R
import app.domain.TimestampFormatter
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

/**
 * The factory always fills callDirectionType, callOrigin, callType and callSeverity, and it always
 * sets callerAvatar to null.
 */
data class RecentCallUi(
    val id: String,
    val callerDisplayName: String?,
    val callerPhoneNumber: String?,
    val callerNationalNumber:String?,
    val callerAvatar: Uri? = null,
    val callDirectionType: CallDirection,
    val callOrigin: CallOrigin,
    val callSeverity: CallSeverity,
    val callType: CallType,
    val type: Type?,
    val origin: Origin?,
    val severity : Severity?,
    val timeText: String,
    val logDate: Long,
    val callCount: Int,
    val blockingState: BlockingState,
    val lookupId:String?,
    val contactId: Long,
    val isPremiumLookup: Boolean,
    val firstName: String?,
    val lastName: String?,
    val topSpammer: Boolean
) {

    /**
     * The label falls through in order: display name, then phone number, then the hidden_number
     * resource. Empty strings count as missing, so a name of "" with number "+4412" shows "+4412",
     * and both empty show the hidden-number text.
     */
    fun getDisplayName(context:Context):String{
        return callerDisplayName?.takeUnless { it.isEmpty() } ?: callerPhoneNumber?.takeUnless { it.isEmpty() }
        ?: context.getString(R.string.hidden_number)
    }

    companion object RecentCallUiFactory {
        /**
         * The formatter is used only for timeText, and it formats the date of the chosen record,
         * not the earliest call in the group.
         */
        fun create(
            formatLogDatetime: TimestampFormatter,
            callLogGroupedRecord: CallLogGroupedRecord
        ): RecentCallUi {
            // With three children the shown record is childRecords[2] and callCount is 4; with no
            // children it is the group's own callRecord and callCount is 1.
            val size = callLogGroupedRecord.childRecords.size
            // A grouped record shows its last child record; a record without children shows its own call record
            val callLogRecord =
                if (size > 0) callLogGroupedRecord.childRecords[size - 1] else callLogGroupedRecord.callRecord
            // The child records plus the grouped record itself
            val callCount = if (size > 0) size + 1 else 1

            // Because the per-call fields come from the chosen record, a group of calls shows the
            // last child's time, number and id, but group-wide labels and a blocking state that
            // defaults to NOT_SET when the aggregate has none.
            return RecentCallUi(
                id = callLogRecord.id,
                callerDisplayName = callLogGroupedRecord.aggregate().displayName,
                callerPhoneNumber = callLogRecord.number,
                callerNationalNumber = callLogRecord.nationalNumber,
                callDirectionType = when (callLogRecord.callType) {
                    // The record's callType is a string, so it is compared with the string form of
                    // the CallLog integer constants; any value not listed becomes RECEIVED_CALL.
                    CallLog.Calls.OUTGOING_TYPE.toString() -> CallDirection.OUTGOING_CALL
                    CallLog.Calls.MISSED_TYPE.toString() -> CallDirection.MISSED_CALL
                    CallLog.Calls.REJECTED_TYPE.toString() -> CallDirection.REJECTED_CALL
                    CallLog.Calls.BLOCKED_TYPE.toString() -> CallDirection.BLOCKED
                    else -> CallDirection.RECEIVED_CALL
                },
                callOrigin = when (callLogGroupedRecord.aggregate().callOrigin) {
                    // COMPANY is renamed to BUSINESS and UNKNOWN to NOT_KNOWN; anything else
                    // becomes ORDINARY.
                    Origin.PERSON -> CallOrigin.PERSON
                    Origin.COMPANY -> CallOrigin.BUSINESS
                    Origin.UNKNOWN -> CallOrigin.NOT_KNOWN
                    else -> CallOrigin.ORDINARY
                },

                callType = when (callLogGroupedRecord.aggregate().callType) {
                    // Only SCAM, SALES and SURVEY keep their own UI value; every other Type
                    // becomes OTHER.
                    Type.SCAM -> CallType.SCAM
                    Type.SALES -> CallType.SALES
                    Type.SURVEY -> CallType.SURVEY
                    else -> CallType.OTHER
                },
                timeText = formatLogDatetime.formatTimestamp(callLogRecord.date),
                logDate = callLogRecord.date,
                callCount = callCount,
                callerAvatar = null,
                blockingState = callLogGroupedRecord.aggregate().blockingState?:BlockingState.NOT_SET,
                lookupId = callLogRecord.lookupUri,
                contactId = callLogRecord.contactId,
                isPremiumLookup = callLogGroupedRecord.aggregate().isPremiumLookup,
                firstName = callLogGroupedRecord.aggregate().firstName,
                lastName = callLogGroupedRecord.aggregate().lastName,
                topSpammer = callLogGroupedRecord.aggregate().isTopSpammer,

                severity = callLogGroupedRecord.aggregate().callSeverity,
                callSeverity = CallSeverity.CallSeverityMapper.map(callLogGroupedRecord.aggregate().callSeverity),
                type = callLogGroupedRecord.aggregate().callType,
                origin = callLogGroupedRecord.aggregate().callOrigin
            )
        }
    }
}
