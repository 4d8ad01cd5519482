/*
 * Reads the device call log into CallLogInfo records in date order, either in full or only rows
 * modified after a given time. Each row's number is normalised to E.164 by trying the normalized
 * number, then the raw number with the row's country, the default country and the SIM country, and
 * finally the injected formatter. Below Android Q, a row whose date falls near a stored
 * blocked-call timestamp and whose number passes the blocking check is relabelled as type 6.
 * Consecutive rows with the same number and type share a parentId, and the chain can continue from
 * a record passed in from an earlier load. filterNewCallLogIds returns the given ids that no
 * longer appear in the call log.
 */
package data.calllog

import android.content.Context
import android.os.Build
import android.provider.CallLog
import android.provider.ContactsContract
import app.domain.PhoneNumberFormatter
import app.mail.helpers.TelephonyUtils
import repository.FilterRepository
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked as CheckShouldBeBlockedImpl
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164
import logging.AppLogger

class CallLogUtils(
    private val context: Context,
    private val telephonyUtils: TelephonyUtils,
    private val formatNumber: PhoneNumberFormatter,
    private val checkShouldBeBlocked: CheckShouldBeBlockedImpl,
    private val stmlFilterRepository: FilterRepository
) {
    /** The name GetCallLogContinuation calls [loadCallLogs] by. */
    suspend fun getCallLog(previousLog: CallLogInfo?, sinceLastModified: Long?) = loadCallLogs(previousLog, sinceLastModified)

    /**
     * Pass previousLog as the last record of an earlier load so the first new row can join its
     * group, and pass sinceLastModified to read only changed rows on Android N and later.
     */
    suspend fun loadCallLogs(
        previousLog: CallLogInfo?,
        sinceLastModified: Long?
    ): List<CallLogInfo> {
        val callLogs = mutableListOf<CallLogInfo>()
        // The last_modified column is only requested, filtered on and read on API 24 and later, so
        // the projection, the selection and the later read must all agree with this flag.
        val projectionSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        val fields = if (projectionSize) {
            arrayOf(
                "_id",
                "name",
                "normalized_number",
                "lookup_uri",
                "matched_number",
                "formatted_number",
                "number",
                "date",
                "duration",
                "type",
                "countryiso",
                "photo_uri",
                "last_modified",
            )
        } else {
            arrayOf(
                "_id",
                "name",
                "normalized_number",
                "lookup_uri",
                "matched_number",
                "formatted_number",
                "number",
                "date",
                "duration",
                "type",
                "countryiso",
                "photo_uri"
            )
        }
        // The rows are sorted by date ascending, so each row is compared with the one just before
        // it in time when grouping.
        val cursor = context.applicationContext.contentResolver.query(
            CallLog.Calls.CONTENT_URI, fields, if (sinceLastModified != null && projectionSize) {
                "last_modified > ?"
            } else null, if (sinceLastModified != null && projectionSize) {
                arrayOf(
                    sinceLastModified.toString()
                )
            } else null, "${CallLog.Calls.DATE} asc"
        )

        // A null cursor returns an empty list without closing anything, because there is nothing
        // to close.
        if (cursor == null) {
            AppLogger.warn("CallLog cursor is null")
            return callLogs
        } else if (cursor.count == 0) {
            AppLogger.warn("CallLog cursor is null", "cursor size is 0")
            cursor.close()
            return callLogs
        } else {
            cursor.moveToFirst()
            val format = PhoneNumberUtil.getInstance()
            // Starting from previousLog lets grouping continue across separate calls.
            var last: CallLogInfo? = previousLog
            while (!cursor.isAfterLast) {
                val previous = last
                // Recently blocked calls are marked with call type 6
                var callType =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        // The window check runs before checkShouldBeBlocked and consults the DAO
                        // once for each row. Rows already stored with type 6 are left unchanged.
                        if (isLogDateWithinRecentlyBlockeds(cursor.getLong(cursor.getColumnIndexOrThrow("date")))
                        ) {
                            val phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("number"))
                            if (checkShouldBeBlocked(phoneNumber) && cursor.getString(cursor.getColumnIndexOrThrow("type")) != "6"
                            ) {
                                6
                            } else null
                        } else null
                    } else {
                        null
                    }

                val assumedNumber = cursor.getString(cursor.getColumnIndexOrThrow("number"))
                val normalizedNumber =
                    cursor.getString(cursor.getColumnIndexOrThrow("normalized_number"))
                val country = cursor.getString(cursor.getColumnIndexOrThrow("countryiso"))
                // Each parse that throws or yields an invalid number falls through to the next
                // attempt. For example, a null normalized_number fails the first parse, and the
                // raw number is then parsed with the row's countryiso.
                val phoneNumber = try {
                    val phone = format.parse(normalizedNumber, country)
                    if (!format.isValidNumber(phone)) {
                        throw Exception("invalid number format")
                    }
                    format.format(phone, E164)
                } catch (e: Exception) {
                    try {
                        val phone = format.parse(assumedNumber, country)
                        if (!format.isValidNumber(phone)) {
                            throw Exception("invalid assumed number")
                        }
                        format.format(phone, E164)
                    } catch (e: Exception) {
                        try {
                            val phone =
                                format.parse(assumedNumber, telephonyUtils.defaultCountryIso())
                            if (!format.isValidNumber(phone)) {
                                throw Exception("invalid assumed number")
                            }
                            format.format(phone, E164)
                        } catch (e: Exception) {
                            try {
                                val phone =
                                    format.parse(assumedNumber, telephonyUtils.simCountryIso())
                                if (!format.isValidNumber(phone)) {
                                    throw Exception("invalid assumed number")
                                }
                                format.format(phone, E164)
                            } catch (e: Exception) {
                                // The number ends up null only when the raw number column itself
                                // is null.
                                if (assumedNumber == null) {
                                    null
                                } else {
                                    formatNumber(assumedNumber)
                                }
                            }
                        }
                    }
                }

                val lookupUri = cursor.getString(cursor.getColumnIndexOrThrow("lookup_uri"))
                var lookupKey: String? = null

                // The lookup key is the second-to-last path segment: a URI ending in
                // "/lookup/ABC/12" is cut to ".../lookup/ABC" and then to "ABC". contactId becomes
                // Long.MIN_VALUE when the URI is empty, no phone row matches, or the query throws.
                // lookupKey is assigned before the query runs, so it keeps its value even if the
                // query fails.
                val contactId = if (lookupUri != null && lookupUri.isNotEmpty()) {
                    try {
                        lookupKey = lookupUri.substring(
                            0,
                            lookupUri.lastIndexOf('/')
                        ).let { it.substring(it.lastIndexOf('/') + 1) }
                        val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
                        val selection =
                            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + "=?"
                        val selectionArgs = arrayOf(lookupKey)
                        val cursor = context.contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            projection,
                            selection,
                            selectionArgs,
                            null
                        )
                        cursor.use {
                            if (it != null && it.count > 0) {
                                it.moveToFirst()
                                it.getLong(0)
                            } else Long.MIN_VALUE
                        }
                    } catch (e: Exception) {
                        Long.MIN_VALUE
                    }
                } else Long.MIN_VALUE

                // On versions without the column the value is 0.
                val lastModifiedMs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cursor.getLong(cursor.getColumnIndexOrThrow("last_modified"))
                } else {
                    0L
                }
                // callType prefers the relabelled 6 and otherwise uses the stored type column.
                callLogs += CallLogInfo(
                    id = cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                    name = cursor.getString(cursor.getColumnIndexOrThrow("name"))?.trim()?.let {
                        if (it.isEmpty()) null else it
                    },
                    number = phoneNumber,
                    callType = (callType?.toString()
                        ?: cursor.getString(cursor.getColumnIndexOrThrow("type")))!!,
                    date = cursor.getLong(cursor.getColumnIndexOrThrow("date")),
                    duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration")),
                    lookupUri = lookupKey,
                    parentId = null,
                    photoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo_uri")),
                    matchedNumber = cursor.getString(cursor.getColumnIndexOrThrow("matched_number")),
                    formattedNumber = cursor.getString(cursor.getColumnIndexOrThrow("formatted_number")),
                    contactId = contactId,
                    lastModified = lastModifiedMs
                ).also {
                    AppLogger.info("Call log to insert $it")
                    val currentNumber = it.number
                    // A group's parentId always points at its first row. For three matching rows
                    // A, B and C, A keeps null, B gets A's id, and C copies B's parentId, which is
                    // A's id.
                    if (previous != null && previous.number == currentNumber && previous.callType == it.callType) {
                        it.parentId = if (previous.parentId == null) {
                            previous.id
                        } else {
                            previous.parentId
                        }
                    }
                    last = it
                }
                // Moving the cursor at the end of the loop means every exit from the row body
                // still advances.
                cursor.moveToNext()
            }
            cursor.close()
            return callLogs
        }
    }

    /**
     * Reads every _id in the call log and returns, in their original order and with duplicates
     * kept, the given ids that are absent. For example, given [1, 2, 5] and a log holding 1 and 2,
     * it returns [5]. An empty log returns every given id, and a null cursor returns an empty
     * list.
     */
    fun filterNewCallLogIds(existingCallLogIds: List<String>): List<String> {
        val projection = arrayOf(
            "_id"
        )
        val cursor = context.applicationContext.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            projection, null, null, null
        )
        val allIds = mutableSetOf<String>()
        if (cursor == null) {
            return listOf()
        } else {
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val id = cursor.getString(0)
                allIds += id
                cursor.moveToNext()
            }
            cursor.close()
        }
        return existingCallLogIds.filter { id -> !allIds.contains(id) }
    }

    /**
     * Uses a window from 7000 ms before to 3000 ms after the log date; a date of 100000 checks
     * 93000 to 103000. The DAO's result counts as a match when it is above 0, and a null result
     * counts as 0.
     */
    private suspend fun isLogDateWithinRecentlyBlockeds(logDate: Long): Boolean {
        val dateThreshold = logDate - 7000
        val dateThreshold2 = logDate + 3000
        val count = stmlFilterRepository.blockedCallsTimestampLogDao.deleteBlockedCallsAfter(dateThreshold, dateThreshold2) ?: 0
        return count > 0
    }

    /**
     * parentId is mutable so loadCallLogs can assign it after the record is built. lookupUri holds
     * the extracted lookup key rather than the full URI, contactId is Long.MIN_VALUE when no
     * contact is found, and lastModified is 0 before Android N.
     */
    data class CallLogInfo(
        val id: String,
        val name: String?,
        val number: String?,
        val callType: String,
        val date: Long,
        val duration: Long,
        var parentId: String?,
        val lookupUri: String?,
        val photoUri: String?,
        val matchedNumber: String?,
        val formattedNumber: String?,
        val contactId: Long,
        val lastModified: Long
    )
}
