/*
 * Holds the reusable update that writes read at index 1 and archive at index 2 for the _id bound
 * at index 3. ConversationDao_Impl.setReadAndArchived uses it.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class SetReadAndArchivedStatement extends SharedSQLiteStatement {
  public SetReadAndArchivedStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String query = "update conversation set read = ?, archive = ? where _id = ?";
    return query;
  }
}
