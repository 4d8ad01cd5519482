/*
 * Holds the reusable update that sets read, bound at index 1, on the conversation whose _id is at
 * index 2. setConversationRead acquires it for each call.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class SetReadStatement extends SharedSQLiteStatement {
  public SetReadStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String query = "update conversation set read = ? where _id = ?";
    return query;
  }
}
