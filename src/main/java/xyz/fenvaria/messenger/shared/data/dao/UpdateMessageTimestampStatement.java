/*
 * Holds the reusable update that moves one message to a new timestamp; the timestamp is bound
 * first, the message _id second.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateMessageTimestampStatement extends SharedSQLiteStatement {
  public UpdateMessageTimestampStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    final String _query = "update message set timestamp = ? where _id = ?";
    return _query;
  }
}
