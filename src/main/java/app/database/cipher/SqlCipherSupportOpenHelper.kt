package app.database.cipher

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import net.sqlcipher.database.SQLiteDatabase

/**
 * Opens the configured file through SQLCipher, keyed with the passphrase; Room's callback runs
 * through SqlCipherCallbackHelper.
 */
class SqlCipherSupportOpenHelper(
    configuration: SupportSQLiteOpenHelper.Configuration,
    private val passphrase: ByteArray,
) : SupportSQLiteOpenHelper {
    private val helper: SqlCipherCallbackHelper

    init {
        // The package asks for its native library to be loaded before the first database opens.
        SQLiteDatabase.loadLibs(configuration.context)
        helper = SqlCipherCallbackHelper(configuration, configuration.context, configuration.name.orEmpty(), configuration.callback.version)
    }

    override val databaseName: String?
        get() = helper.databaseName

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) = helper.setWriteAheadLoggingEnabled(enabled)

    override val writableDatabase: SupportSQLiteDatabase
        get() = helper.getWritableDatabase(passphrase)

    override val readableDatabase: SupportSQLiteDatabase
        get() = helper.getReadableDatabase(passphrase)

    override fun close() = helper.close()
}
