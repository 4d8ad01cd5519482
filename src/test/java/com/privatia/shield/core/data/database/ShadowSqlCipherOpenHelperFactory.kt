package com.privatia.shield.core.data.database

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.database.cipher.SqlCipherOpenHelperFactory
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * SQLCipher's native library has no build for this JVM: under Robolectric the graph's databases
 * open through the framework helper instead (robolectric.properties names this shadow).
 */
@Implements(SqlCipherOpenHelperFactory::class)
class ShadowSqlCipherOpenHelperFactory {
    @Implementation
    fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        FrameworkSQLiteOpenHelperFactory().create(configuration)
}
