/*
 * Holds the reusable update that writes the bound seen flag onto every currently unseen message in
 * any conversation; rows already seen are left untouched.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetAllConversationsSeenStatement extends SharedSQLiteStatement {
  public SetAllConversationsSeenStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    final String _query = "update message set seen = ? where seen = 0";
    return _query;
  }
}
