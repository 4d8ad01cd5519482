/*
 * Mirrors call log entries into a Room table and reads them back sorted. buildSortClause turns the
 * chosen sort option into an ORDER BY suffix. Both query methods append that suffix to the same
 * select of rows with no parentId: one returns an observable Flow and the other a paging source.
 * clearSyncState runs one database transaction. It loads entries newer than the stored marker,
 * inserts them (or rewrites existing rows while keeping their stored parentId and callType),
 * deletes the ids callLogUtils returns, and then calls relinkParents.
 */
package app.repository

import androidx.room.withTransaction
import app.contact.filter.CallLogRecord
import app.database.dao.ContactStore
import app.domain.PhoneNumberFormatter
import calllog.SortAndFilteringOptions
import com.privatia.shield.core.data.database.StmlDatabase
import data.calllog.CallLogUtils
import data.calllog.CallLogUtils.CallLogInfo
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.room.paging.LimitOffsetPagingSource
import app.contact.filter.CallLogGroupedRecord
import kotlinx.coroutines.flow.Flow
import logging.AppLogger
import repository.SyncRepository
import stml.shield.stmlsmscommon.data.model.SortBy

class CallLogRepository(
    val callLogDao: ContactStore,
    val callLogUtils: CallLogUtils,
    val database: StmlDatabase
) :
    SyncRepository {


    /**
     * Returns a suffix that starts with a space, for example " order by date desc" for
     * NEWEST_FIRST. Any other sort value gives an empty string, which leaves the query unordered.
     * The callers trim the whole query, so the empty case leaves no trailing space.
     */
    private fun buildSortClause(sortAndFiltering: SortAndFilteringOptions): String {
        val sortStr = StringBuilder()
        when (sortAndFiltering.sort) {
            SortBy.OLDEST_FIRST -> {
                sortStr.append(" order by date asc")
            }

            SortBy.NEWEST_FIRST -> {
                sortStr.append(" order by date desc")
            }

            SortBy.A_Z -> {
                // Sorts by name case-insensitively and breaks ties by number. This relies on the
                // caller's query aliasing the table as CLR.
                sortStr.append(" order by CLR.name COLLATE NOCASE asc, CLR.number asc")

            }

            SortBy.Z_A -> {
                sortStr.append(" order by CLR.name COLLATE NOCASE desc, CLR.number desc")
            }

            else -> {}
        }
        val res = sortStr.toString()
        AppLogger.logger.log("Options for call log records: $res")
        return res
    }

    override fun observeAccount(sortAndFiltering: SortAndFilteringOptions): Flow<List<CallLogGroupedRecord>> {
        val sortStr = buildSortClause(sortAndFiltering)
        // The cast is unchecked, so it does not verify the element type at runtime; a mismatch
        // would only show up when elements are read.
        @Suppress("UNCHECKED_CAST")
        return callLogDao.observeQuery(
            SimpleSQLiteQuery(("select CLR.* from CALL_LOG_RECORD CLR WHERE parentId IS NULL $sortStr".trim()))
        ) as Flow<List<CallLogGroupedRecord>>
    }

    /**
     * Uses the same query text as observeAccount, so the paged view and the observed list hold the
     * same rows in the same order.
     */
    override fun observeSyncState(sortAndFiltering: SortAndFilteringOptions): LimitOffsetPagingSource<CallLogGroupedRecord> {
        val sortStr = buildSortClause(sortAndFiltering)
        return callLogDao.rawQuery(
            SimpleSQLiteQuery(("select CLR.* from CALL_LOG_RECORD CLR WHERE parentId IS NULL $sortStr".trim()))
        )
    }

    /**
     * Returns the DAO's count for this id unchanged, including null.
     */
    override suspend fun refreshItem(id: Long): Int? {
        return callLogDao.countForId(id)
    }

    override suspend fun clearSyncState() {
        // Puts the reads, inserts, deletes and relinking in one transaction, so an exception that
        // escapes rolls all of them back.
        database.withTransaction {
            val latestCallLog = callLogDao.loadAll()
            val curCallLog = callLogDao.getCurrent()
            // Null when there is no current record; it is passed to loadCallLogs as it is.
            val modified = curCallLog?.lastModified

            AppLogger.logger.log("Call log to insert. Logs after $modified should be found and inserted")

            // Copies the latest stored record field by field into the CallLogInfo shape that
            // loadCallLogs takes, or stays null when the table has none.
            val latestCallLLogInfo = latestCallLog?.let {
                CallLogInfo(
                    id = it.id,
                    name = it.name,
                    number = it.number,
                    callType = it.callType,
                    date = it.date,
                    duration = it.duration,
                    parentId = it.parentId,
                    lookupUri = it.lookupUri,
                    photoUri = it.photoUri,
                    matchedNumber = it.matchedNumber,
                    formattedNumber = it.formattedNumber,
                    contactId = it.contactId,
                    lastModified = it.lastModified
                )
            }

            val crs = mutableListOf<CallLogRecord>()
            val callLogs = callLogUtils.loadCallLogs(latestCallLLogInfo, modified)
            for (curCr in callLogs) {
                AppLogger.logger.log("Call log will be inserted: $curCr")
                // nationalNumber is cleaned from formattedNumber first and falls back to the raw
                // number when that gives null.
                val crr = CallLogRecord(
                    id = curCr.id,
                    name = curCr.name,
                    number = curCr.number,
                    callType = curCr.callType,
                    date = curCr.date,
                    duration = curCr.duration,
                    parentId = curCr.parentId,
                    lookupUri = curCr.lookupUri,
                    photoUri = curCr.photoUri,
                    matchedNumber = curCr.matchedNumber,
                    formattedNumber = curCr.formattedNumber,
                    contactId = curCr.contactId,
                    nationalNumber = PhoneNumberFormatter.PhoneNumberUtils2.cleanNationalNumber(curCr.formattedNumber)
                        ?: PhoneNumberFormatter.PhoneNumberUtils2.cleanNationalNumber(curCr.number),
                    lastModified = curCr.lastModified
                )
                crs.add(crr)
            }

            // All new records are built before any is written.
            for (cr in crs) {
                AppLogger.logger.log("Call log insertion. Processing log dated (modified) ${cr.lastModified} will be inserted")

                val insRes = callLogDao.insertContact(cr)

                // Room returns -1 when an insert did not add the row; here that is treated as an
                // existing record that must be rewritten.
                if (insRes == -1L) {
                    AppLogger.logger.log("call log insertion failed. Existing Call log will be updated")
                    // Find the persisted record with the same id
                    val persisted = callLogDao.findByNumber(cr.id)
                    if (persisted != null) {

                        AppLogger.logger.log("call log insertion. persisted call log found. updating parent id and updating")

                        // Keeps the stored grouping and call type, so refreshed source data does
                        // not overwrite them.
                        cr.parentId = persisted.parentId
                        cr.callType = persisted.callType
                    }
                    AppLogger.logger.log("Inserting or replacing $cr")
                    callLogDao.insertAll(cr)
                }
            }

            // Failures while reading or deleting ids are printed and swallowed, so they do not
            // roll back the inserts above.
            try {
                val res = callLogDao.getAllNumbers()
                val deletedCallLogs = callLogUtils.filterNewCallLogIds(res.filterNotNull())
                AppLogger.logger.log("Deleted call logs: $deletedCallLogs")
                // relinkParents runs only after at least one row was deleted.
                if (deletedCallLogs.isNotEmpty()) {
                    callLogDao.deleteByIds(deletedCallLogs)
                    relinkParents()
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * For each id from getBlockingStates, a non-null result of deleteByNumber is passed to
     * updateNote with that id. clearByFilter then runs once.
     */
    private suspend fun relinkParents() {
        val blockedStates = callLogDao.getBlockingStates()
        blockedStates.forEach { childId ->
            callLogDao.deleteByNumber(childId)?.let {
                callLogDao.updateNote(childId, it)
            }
        }

        callLogDao.clearByFilter()
    }

    companion object {
        /** The static form CrosscheckCallLogGroupingContinuation calls. */
        @JvmStatic
        suspend fun relinkParents(repository: CallLogRepository) = repository.relinkParents()
    }
}
