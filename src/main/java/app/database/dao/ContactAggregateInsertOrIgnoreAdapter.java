/*
 * Binds a ContactAggregateRecord into a 15-column INSERT OR IGNORE for Room's
 * EntityInsertionAdapter. It uses the same columns and binding as the replacing adapter. When the
 * new row breaks a uniqueness constraint, SQLite skips it and the stored row stays unchanged.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import app.contact.filter.ContactAggregateRecord;

public final class ContactAggregateInsertOrIgnoreAdapter extends EntityInsertionAdapter {
  @Override
  @NonNull
  public final String createQuery() {
    // Placeholder indexes follow this column list, so id binds to 1 and visibleContact to 15. Keep
    // it in step with the replacing adapter's list, or the two writers will disagree on the stored
    // layout.
    return "INSERT OR IGNORE INTO `ContactAggregateRecord` (`id`,`photoUri`,`photoThumbnailUri`,`lastUpdateTimestamp`,`lookupKey`,`displayName`,`firstName`,`lastName`,`premiumLookupKey`,`nameNormalized`,`city`,`cityId`,`zip`,`streetAddress`,`visibleContact`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object entity) {
    // A wrongly typed entity throws ClassCastException here, before any value is bound.
    ContactAggregateRecord record = (ContactAggregateRecord) entity;
    statement.bindLong(1, record.id);
    // For each nullable text field a null value becomes SQL NULL, and any other value is bound as
    // text at its fixed index.
    String str = record.photoUri;
    if (str == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, str);
    }
    String str2 = record.photoThumbnailUri;
    if (str2 == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, str2);
    }
    // The timestamp is a primitive long and is always bound as is.
    statement.bindLong(4, record.lastUpdateTimestamp);
    String str3 = record.lookupKey;
    if (str3 == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, str3);
    }
    String str4 = record.displayName;
    if (str4 == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, str4);
    }
    String str5 = record.firstName;
    if (str5 == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, str5);
    }
    String str6 = record.lastName;
    if (str6 == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, str6);
    }
    String str7 = record.premiumLookupKey;
    if (str7 == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, str7);
    }
    String str8 = record.nameNormalized;
    if (str8 == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, str8);
    }
    String str9 = record.city;
    if (str9 == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, str9);
    }
    String str10 = record.cityId;
    if (str10 == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, str10);
    }
    String str11 = record.zip;
    if (str11 == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, str11);
    }
    String str12 = record.streetAddress;
    if (str12 == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, str12);
    }
    // The boolean becomes an integer because SQLite has no boolean type: true is stored as 1 and
    // false as 0.
    statement.bindLong(15, (long) (record.visibleContact ? 1 : 0));
  }
  /**
   * The compiled insert is reused for every entity passed through this adapter.
   */
  public ContactAggregateInsertOrIgnoreAdapter(RoomDatabase database) {
    super(database);
  }
}
