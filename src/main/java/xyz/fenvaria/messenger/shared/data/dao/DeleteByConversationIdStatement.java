/*
 * Holds the reusable delete that removes every message row of one conversation; the caller binds
 * the conversation id to its only placeholder before running it.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByConversationIdStatement extends SharedSQLiteStatement {
  public DeleteByConversationIdStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    final String _query = "delete from message where conversation_id = ?";
    return _query;
  }
}
