/*
 * Maps a ContactRecord onto the 18 columns of CONTACT_RECORD and inserts it, replacing any row
 * that conflicts with it.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.privatia.shield.core.data.database.model.ContactRecord;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class InsertContactRecordAdapter extends EntityInsertionAdapter {
  public InsertContactRecordAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    // The order of the column list fixes the placeholder indexes used in bind. Adding or
    // reordering a column means shifting every index after it.
    return "INSERT OR REPLACE INTO `CONTACT_RECORD` (`id`,`userDefinedId`,`contactId`,`rawContactId`,`phoneNumber`,`idMatcher`,`name`,`type`,`image`,`normalizedNumber`,`nationalNumber`,`systemUri`,`lookupKey`,`premiumLookup`,`visibleContact`,`userDefined`,`lastUpdateTimestamp`,`premiumLookupId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Object entity) {
    // Field names differ from column names in places: rowId fills id, displayName fills name,
    // contactType fills type and imageUri fills image.
    final ContactRecord record = (ContactRecord) entity;
    statement.bindLong(1, record.rowId);
    // Nullable fields bind SQL NULL when absent, while primitive fields such as contactId and
    // rawContactId are always bound as numbers.
    if (record.userDefinedId == null) {
      statement.bindNull(2);
    } else {
      statement.bindLong(2, record.userDefinedId);
    }
    statement.bindLong(3, record.contactId);
    statement.bindLong(4, record.rawContactId);
    if (record.phoneNumber == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, record.phoneNumber);
    }
    if (record.idMatcher == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, record.idMatcher);
    }
    if (record.displayName == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, record.displayName);
    }
    if (record.contactType == null) {
      statement.bindNull(8);
    } else {
      // contactType is stored as its int value, so a Integer of 2 is written as 2.
      statement.bindLong(8, record.contactType.intValue());
    }
    if (record.imageUri == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, record.imageUri);
    }
    if (record.normalizedNumber == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, record.normalizedNumber);
    }
    if (record.nationalNumber == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, record.nationalNumber);
    }
    if (record.systemUri == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, record.systemUri);
    }
    if (record.lookupKey == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, record.lookupKey);
    }
    // The three flags are stored as integers, where true becomes 1 and false becomes 0.
    final int _tmp = record.premiumLookup ? 1 : 0;
    statement.bindLong(14, _tmp);
    final int _tmp_1 = record.visibleContact ? 1 : 0;
    statement.bindLong(15, _tmp_1);
    final int _tmp_2 = record.userDefined ? 1 : 0;
    statement.bindLong(16, _tmp_2);
    statement.bindLong(17, record.lastUpdateTimestamp);
    if (record.premiumLookupId == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, record.premiumLookupId);
    }
  }
}
