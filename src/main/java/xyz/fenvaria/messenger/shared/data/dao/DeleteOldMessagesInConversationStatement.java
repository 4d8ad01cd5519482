/*
 * Holds the reusable delete for messages of one conversation older than a cutoff: placeholder one
 * is the timestamp, two the conversation id, and a message exactly at the cutoff survives.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteOldMessagesInConversationStatement extends SharedSQLiteStatement {
  public DeleteOldMessagesInConversationStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    final String _query = "delete from message where timestamp < ? AND conversation_id = ?";
    return _query;
  }
}
