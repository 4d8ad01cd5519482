/*
 * Holds the reusable delete for one message row chosen by its _id, which the caller binds to the
 * single placeholder; an id with no row deletes nothing.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteMessageStatement extends SharedSQLiteStatement {
  public DeleteMessageStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    final String _query = "delete from message where _id = ?";
    return _query;
  }
}
