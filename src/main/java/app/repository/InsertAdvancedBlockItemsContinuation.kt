/*
 * Syncs each advanced blocking record through the DAO, one at a time in list order; an empty list
 * does nothing.
 */
package app.repository

import repository.FilterRepository
import app.contact.filter.AdvancedBlockingRecord

internal class InsertAdvancedBlockItemsContinuation(private val repository: FilterRepository, private val items: List<AdvancedBlockingRecord>) {
    suspend operator fun invoke() = items.forEach { repository.advancedBlockingDao.syncContact(it) }
}
