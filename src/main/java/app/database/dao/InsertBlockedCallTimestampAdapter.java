/*
 * Writes a BlockedCall's timestamp as a row of BlockedCallTimestampRecord, and replaces any
 * existing row that conflicts with it.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.contact.filter.BlockedCall;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class InsertBlockedCallTimestampAdapter extends EntityInsertionAdapter {
  public InsertBlockedCallTimestampAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    // OR REPLACE turns a conflicting insert into a replacement instead of an error.
    return "INSERT OR REPLACE INTO `BlockedCallTimestampRecord` (`timestamp`) VALUES (?)";
  }

  @Override
  public final void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Object entity) {
    // The entity must be a BlockedCall, otherwise the cast throws. Its timestamp fills the only
    // placeholder.
    statement.bindLong(1, ((BlockedCall) entity).timestamp);
  }
}
