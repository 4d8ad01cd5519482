package com.melletix.k9.search

import com.melletix.k9.search.SearchSpecification.Attribute
import com.melletix.k9.search.SearchSpecification.SearchCondition
import com.melletix.k9.search.SearchSpecification.SearchField

/**
 * A search over the local messages: every condition must hold, limited to the given accounts
 * (all when none is given) and folders (all when none is given).
 */
class LocalSearch : SearchSpecification {
    val conditions = mutableListOf<SearchCondition>()
    private val accountUuidList = mutableListOf<String>()
    private val folderIdList = mutableListOf<Long>()

    val accountUuids: List<String>
        get() = accountUuidList

    val folderIds: List<Long>
        get() = folderIdList

    fun searchAllAccounts(): Boolean = accountUuidList.isEmpty()

    fun and(field: SearchField, value: String, attribute: Attribute) {
        conditions.add(SearchCondition(field, attribute, value))
    }

    fun and(condition: SearchCondition) {
        conditions.add(condition)
    }

    fun addAccountUuid(uuid: String) {
        if (uuid !in accountUuidList) accountUuidList.add(uuid)
    }

    fun addAllowedFolder(folderId: Long) {
        if (folderId !in folderIdList) folderIdList.add(folderId)
    }
}
