/*
 * Defines a reusable Room statement that sets additionalInfo on every CONTACTDETAILRECORD row
 * whose contactId matches the bound value.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateDetailAdditionalInfoQuery extends SharedSQLiteStatement {
  public UpdateDetailAdditionalInfoQuery(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    // Argument 1 is the new additionalInfo value and argument 2 is contactId.
    final String _query = "UPDATE CONTACTDETAILRECORD set additionalInfo = ? where contactId = ?";
    return _query;
  }
}
