/*
 * Holds the reusable update that sets the read and seen flags, placeholders one and two, on all
 * messages of the conversation bound third.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetConversationReadStatement extends SharedSQLiteStatement {
  public SetConversationReadStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    final String _query = "update message set read = ?, seen = ? where conversation_id = ?";
    return _query;
  }
}
