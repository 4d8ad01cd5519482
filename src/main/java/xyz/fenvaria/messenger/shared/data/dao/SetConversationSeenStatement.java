/*
 * Holds the reusable update that writes the bound seen flag onto unseen messages of one
 * conversation only, so the change count equals previously unseen rows.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetConversationSeenStatement extends SharedSQLiteStatement {
  public SetConversationSeenStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    final String _query = "update message set seen = ? where conversation_id = ? AND seen = 0";
    return _query;
  }
}
