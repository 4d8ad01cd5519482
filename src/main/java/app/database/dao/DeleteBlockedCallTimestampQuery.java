/*
 * Defines a reusable Room statement that deletes rows from BlockedCallTimestampRecord whose
 * timestamp is strictly greater than the bound value.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteBlockedCallTimestampQuery extends SharedSQLiteStatement {
  public DeleteBlockedCallTimestampQuery(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    // The comparison is strict, so a row whose timestamp equals the bound value is kept.
    final String _query = "delete from BlockedCallTimestampRecord where timestamp > ?";
    return _query;
  }
}
