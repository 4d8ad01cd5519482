/*
 * Holds the reusable update that changes one message's type only when its current type differs
 * from three bound values, so a guarded row reports zero changes.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateMessageTypeStatement extends SharedSQLiteStatement {
  public UpdateMessageTypeStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    final String _query = "update message set type = ? where _id = ? AND type != ? and type != ? and type != ?";
    return _query;
  }
}
