/*
 * Bridges SQLCipher's SQLiteOpenHelper lifecycle to a Room SupportSQLiteOpenHelper configuration.
 * Each lifecycle hook hands the SQLCipher database straight to the configuration's callback, so
 * creation, upgrades, downgrades, configuration and opening all run Room's own logic. The helper
 * passes null for the cursor factory and the final constructor argument, and keeps no state beyond
 * the configuration.
 */
package app.database.cipher

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteOpenHelper

/**
 * Helper class that delegates all calls to a provided [SupportSQLiteOpenHelper.Callback].
 */
internal class SqlCipherCallbackHelper(
    private val callback: SupportSQLiteOpenHelper.Configuration,
    context: Context,
    name: String,
    version: Int
) : SQLiteOpenHelper(context, name, null, version, null) {

    override fun onCreate(db: SQLiteDatabase) {
        callback.callback.onCreate(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        callback.callback.onUpgrade(db, oldVersion, newVersion)
    }

    override fun onOpen(db: SQLiteDatabase) {
        callback.callback.onOpen(db)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        callback.callback.onDowngrade(db, oldVersion, newVersion)
    }

    override fun onConfigure(db: SQLiteDatabase) {
        callback.callback.onConfigure(db)
    }
}
