/*
 * Holds the reusable update that stores a new system URI on one message, with the URI bound first
 * and the message _id second.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateMessageSystemUriStatement extends SharedSQLiteStatement {
  public UpdateMessageSystemUriStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    final String _query = "update message set message_system_uri = ? where _id = ?";
    return _query;
  }
}
