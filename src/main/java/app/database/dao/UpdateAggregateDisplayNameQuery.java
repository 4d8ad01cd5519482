/*
 * Defines a reusable Room statement that sets displayName on the CONTACTAGGREGATERECORD row with
 * the given id.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateAggregateDisplayNameQuery extends SharedSQLiteStatement {
  public UpdateAggregateDisplayNameQuery(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    // Argument 1 is the new display name and argument 2 is the id.
    final String _query = "UPDATE CONTACTAGGREGATERECORD set displayName = ? where id = ?";
    return _query;
  }
}
