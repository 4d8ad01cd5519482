/*
 * Holds the reusable update that sets folder_id, bound at index 1, on the conversation whose _id
 * is bound at index 2. setFolderId uses it.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class SetFolderStatement extends SharedSQLiteStatement {
  public SetFolderStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String query = "update conversation set folder_id = ? where _id = ?";
    return query;
  }
}
