package dbconfig

import app.database.cipher.AddContactCityAndZipMigration
import app.database.cipher.SqlCipherOpenHelperFactory

/** The names app/di builds the database with: the SQLCipher open helper factory and the 1 to 2 migration. */
typealias EncryptedOpenHelperFactory = SqlCipherOpenHelperFactory

typealias DatabaseMigration = AddContactCityAndZipMigration
