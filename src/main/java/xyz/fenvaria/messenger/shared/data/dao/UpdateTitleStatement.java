/*
 * Holds the reusable rename that changes title only when the stored title differs. The new title
 * is bound at both 1 and 3, and _id at 2.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UpdateTitleStatement extends SharedSQLiteStatement {
  public UpdateTitleStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String query = "update conversation set title = ? where _id = ? AND title <> ?";
    return query;
  }
}
