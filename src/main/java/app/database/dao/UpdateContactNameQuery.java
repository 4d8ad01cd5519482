/*
 * Defines a reusable Room statement that sets name on every CONTACT_RECORD row whose contactId
 * matches the bound value.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateContactNameQuery extends SharedSQLiteStatement {
  public UpdateContactNameQuery(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    // Argument 1 is the new name and argument 2 is contactId.
    final String _query = "UPDATE CONTACT_RECORD set name = ? where contactId = ?";
    return _query;
  }
}
