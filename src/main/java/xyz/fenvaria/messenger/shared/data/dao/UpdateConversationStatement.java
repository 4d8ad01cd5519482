/*
 * Holds the reusable update of read, timestamp, snippet and archive, at indexes 1 to 4, for the
 * _id bound at index 5. The five-argument updateConversation uses it.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UpdateConversationStatement extends SharedSQLiteStatement {
  public UpdateConversationStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String query = "update conversation set read = ?, timestamp = ?, snippet = ?, archive = ? where _id = ?";
    return query;
  }
}
