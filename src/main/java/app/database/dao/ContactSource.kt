/*
 * Declares contact data operations over AdvancedBlockingRecord values and string keys. It adds
 * UpdateRunner, which combines updateName and applyUpdate into one update-or-store step for a
 * single record.
 */
package app.database.dao

import app.contact.filter.AdvancedBlockingRecord
import logging.AppLogger
import kotlinx.coroutines.flow.Flow

interface ContactSource {

    suspend fun updateName(timestamp: Long, uri: String, name: String): Int

    suspend fun removeEntry(): List<AdvancedBlockingRecord>

    suspend fun applyUpdate(record: AdvancedBlockingRecord)

    fun setNames(
        displayName: String,
        firstName: String,
        lastName: String,
    )

    suspend fun findRecord(
        type: String,
        value: String,
    ): List<AdvancedBlockingRecord>

    suspend fun saveAll(records: List<String>): List<AdvancedBlockingRecord>

    suspend fun saveBatch(list: ArrayList<String>): List<AdvancedBlockingRecord>

    suspend fun syncContact(record: AdvancedBlockingRecord)

    fun getRelatedIds(key: String): ArrayList<String>

    fun getEmails(key: String): ArrayList<String>

    suspend fun lookupRecord(
        type: String,
        value: String,
    )

    fun getPhoneNumbers(key: String): ArrayList<String>

    fun getContactInfo(key: String): Flow<*>

    suspend fun fetchProfile(key: String?): List<AdvancedBlockingRecord>

    object UpdateRunner {
        suspend fun runUpdate(dao: ContactSource, record: AdvancedBlockingRecord) {
            // The arguments go in by position: timestamp first, then record.type as uri and
            // record.value as name. The Int from this first call is only written to the log.
            val updated = dao.updateName(record.timestamp, record.type, record.value)
            AppLogger.logger.log("Update result for $record is $updated")

            // The update is run again; the record is stored only when no row was changed.
            if (dao.updateName(record.timestamp, record.type, record.value) < 1) {
                dao.applyUpdate(record)
            }
        }
    }
}
