/*
 * Holds the reusable update that replaces the data column of one message: placeholder one is the
 * new data, placeholder two the message _id.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateDataStatement extends SharedSQLiteStatement {
  public UpdateDataStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    final String _query = "update message set data = ? where _id = ?";
    return _query;
  }
}
