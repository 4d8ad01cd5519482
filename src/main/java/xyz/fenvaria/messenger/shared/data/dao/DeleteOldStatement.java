/*
 * Holds the reusable delete of every conversation with a timestamp strictly below the bound value.
 * deleteOldConversations binds the cutoff at index 1 and runs it inside a transaction.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class DeleteOldStatement extends SharedSQLiteStatement {
  public DeleteOldStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String query = "delete from conversation where timestamp < ?";
    return query;
  }
}
