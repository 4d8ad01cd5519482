/*
 * Room open-helper factory that builds each SqlCipherSupportOpenHelper from the given
 * configuration and the one passphrase held since construction.
 */
package app.database.cipher

import androidx.sqlite.db.SupportSQLiteOpenHelper

class SqlCipherOpenHelperFactory(private val passphrase: ByteArray) : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        return SqlCipherSupportOpenHelper(
            configuration,
            passphrase
        )
    }
}
