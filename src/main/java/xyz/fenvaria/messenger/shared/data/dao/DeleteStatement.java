/*
 * Holds the reusable delete of the single conversation whose _id is bound at index 1.
 * ConversationDao_Impl.deleteConversation acquires and releases it around each call.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class DeleteStatement extends SharedSQLiteStatement {
  public DeleteStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String query = "delete from conversation where _id = ?";
    return query;
  }
}
