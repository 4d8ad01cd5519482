/*
 * Builds the Room database file messenger.db, letting the supplied factory open its SQLite
 * connections instead of Room's default.
 */
package xyz.fenvaria.messenger.shared.data

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteOpenHelper

public abstract class DatabaseModule {
  public companion object {
    public fun provideDatabase(context: Context, dbFactory: SupportSQLiteOpenHelper.Factory): SmsRoomDatabase {
      val builder = Room.databaseBuilder(context, SmsRoomDatabase::class.java, "messenger.db").apply {
        openHelperFactory(dbFactory)
      }
      // Every call builds a new database object.
      return builder.build()
    }
  }
}
