package xyz.fenvaria.messenger.shared.data;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Provides the messenger's database for the app's graph, through DatabaseModule.
 */
public final class DatabaseModule_Companion_ProvideDatabaseFactory {
  private DatabaseModule_Companion_ProvideDatabaseFactory() {
  }

  public static SmsRoomDatabase provideDatabase(Context context,
      SupportSQLiteOpenHelper.Factory dbFactory) {
    return DatabaseModule.Companion.provideDatabase(context, dbFactory);
  }
}
