package com.melletix.k9.mailstore

import android.database.sqlite.SQLiteDatabase
import java.io.File

/**
 * The mail database of one account. Work runs through [execute], one caller at a time, in a
 * transaction when asked. The schema is created by the given block on first open.
 */
class LockableDatabase(private val file: File, private val schema: (SQLiteDatabase) -> Unit) {
    fun interface DbCallback<T> {
        fun doDbWork(db: SQLiteDatabase): T
    }

    private var db: SQLiteDatabase? = null

    @Synchronized
    private fun open(): SQLiteDatabase {
        db?.takeIf { it.isOpen }?.let { return it }
        file.parentFile?.mkdirs()
        return SQLiteDatabase.openOrCreateDatabase(file, null).also {
            schema(it)
            db = it
        }
    }

    @Synchronized
    fun <T> execute(transactional: Boolean, callback: DbCallback<T>): T {
        val db = open()
        if (!transactional) return callback.doDbWork(db)
        db.beginTransaction()
        try {
            val result = callback.doDbWork(db)
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    @Synchronized
    fun close() {
        db?.close()
        db = null
    }

    @Synchronized
    fun delete() {
        close()
        SQLiteDatabase.deleteDatabase(file)
    }
}
