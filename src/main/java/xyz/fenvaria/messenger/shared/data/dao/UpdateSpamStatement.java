/*
 * Holds the reusable update that sets contains_spam, bound at index 1, for the conversation whose
 * _id is at index 2. The non-suspend updateContainsSpam uses it.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UpdateSpamStatement extends SharedSQLiteStatement {
  public UpdateSpamStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String query = "UPDATE CONVERSATION SET contains_spam = ? where _id = ?";
    return query;
  }
}
