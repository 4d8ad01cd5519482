/*
 * Holds the reusable update that sets image_uri, bound at index 1, for the conversation whose _id
 * is at index 2. updateConversationImage uses it.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UpdateImageStatement extends SharedSQLiteStatement {
  public UpdateImageStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String query = "update conversation set image_uri = ? where _id = ?";
    return query;
  }
}
