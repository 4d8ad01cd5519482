/*
 * Declares the Room database's accessors for ten abstract DAO-style objects covering blocked
 * calls, blocking records and contact data. callLogDao adds no new DAO of its own but reuses the
 * ContactStore accessor.
 */
package com.privatia.shield.core.data.database

import androidx.room.RoomDatabase
import app.database.dao.BlockedCallDao
import app.database.dao.BlockingRecordDao
import app.database.dao.ContactAccessMarker
import app.database.dao.ContactDetailDao
import app.database.dao.ContactEmailDao
import app.database.dao.ContactNumberDao
import app.database.dao.ContactQueryDao
import app.database.dao.ContactSource
import app.database.dao.ContactStore
import app.database.dao.ContactsDao

abstract class StmlDatabase : RoomDatabase() {
    abstract fun blockedCallDao(): BlockedCallDao

    abstract fun contactDetailDao(): ContactDetailDao

    abstract fun contactEmailDao(): ContactEmailDao

    abstract fun contactNumberDao(): ContactNumberDao

    abstract fun blockingRecordDao(): BlockingRecordDao

    abstract fun contactsDao(): ContactsDao

    abstract fun contactStore(): ContactStore

    abstract fun contactSource(): ContactSource

    abstract fun contactQueryDao(): ContactQueryDao

    abstract fun contactAccessMarker(): ContactAccessMarker

    /**
     * Callers asking for the call log get whatever contactStore returns, so both names lead to the
     * same ContactStore accessor.
     */
    fun callLogDao(): ContactStore = contactStore()
}
