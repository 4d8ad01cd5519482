/*
 * Holds the reusable delete for messages in every conversation whose timestamp is strictly below
 * the bound cutoff, so a message at the cutoff itself is kept.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteOldMessagesStatement extends SharedSQLiteStatement {
  public DeleteOldMessagesStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    final String _query = "delete from message where timestamp < ?";
    return _query;
  }
}
