/*
 * Holds the reusable update that moves every conversation from the folder id at index 2 into the
 * folder id at index 1. updateFolderId binds it.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UpdateFolderStatement extends SharedSQLiteStatement {
  public UpdateFolderStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String query = "update conversation set folder_id = ? where folder_id = ?";
    return query;
  }
}
