/*
 * Holds the reusable delete for every message whose system URI starts with the bound prefix: for
 * prefix abc, values abc1 and abcdef match, while xabc does not.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class RemoveByUriPrefixStatement extends SharedSQLiteStatement {
  public RemoveByUriPrefixStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    final String _query = "DELETE FROM MESSAGE WHERE message_system_uri LIKE ?||'%'";
    return _query;
  }
}
