package repository

import com.privatia.shield.core.domain.model.EmailFilteringInfoV2

/**
 * The filtering settings of the linked mailboxes and the time each was last filtered.
 */
interface EmailPayloadProcessor {
    fun getAll(): List<EmailFilteringInfoV2>

    fun getEmailFilteringInfos(): List<EmailFilteringInfoV2>

    fun getLastFilteredDate(accountUuid: String): Long

    fun setLastFilteredDate(date: Long, accountUuid: String)
}
