/*
 * Holds the reusable update writing timestamp at index 1 and snippet at index 2 for the _id at
 * index 3. The three-argument updateConversation uses it.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UpdateTimestampStatement extends SharedSQLiteStatement {
  public UpdateTimestampStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String query = "update conversation set timestamp = ?, snippet = ? where _id = ?";
    return query;
  }
}
