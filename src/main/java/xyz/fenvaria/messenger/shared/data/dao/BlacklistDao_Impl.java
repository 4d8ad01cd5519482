/*
 * Reads and writes the blacklist table through Room. Each row holds a phone number and a phrase
 * next to its id, and null fields are stored as SQL NULL. Inserts use INSERT OR REPLACE. Deletes
 * by id reuse a single cached statement. Each write runs in its own transaction.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import xyz.fenvaria.messenger.shared.data.model.Blacklist;

/**
 * Room-backed implementation of BlacklistDao for the blacklist table. Each write runs in its own transaction.
 */
public final class BlacklistDao_Impl implements BlacklistDao {
  private final RoomDatabase __db;

  /**
   * Binds id, phone_number and phrase in that order.
   */
  private final EntityInsertionAdapter<Blacklist> __insertionAdapterOfBlacklist;

  /**
   * Acquired for each delete and released afterwards, so one compiled statement serves every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBlacklistById;

  public BlacklistDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlacklist = new EntityInsertionAdapter<Blacklist>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A row whose key clashes with a stored one replaces it rather than failing.
        return "INSERT OR REPLACE INTO `blacklist` (`_id`,`phone_number`,`phrase`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Blacklist entity) {
        // With a null id, NULL is bound and the database picks the key.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getPhoneNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPhoneNumber());
        }
        if (entity.getPhrase() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPhrase());
        }
      }
    };
    this.__preparedStmtOfDeleteBlacklistById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "delete from blacklist where _id = ?";
      }
    };
  }

  @Override
  public long insert(final Blacklist blacklist) {
    // Throws when called inside a transaction opened by Room's suspending withTransaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new row's id is returned after the transaction is marked successful.
      final long _result = __insertionAdapterOfBlacklist.insertAndReturnId(blacklist);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteBlacklistById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBlacklistById.acquire();
    // The id is bound before the transaction starts. The release in the outer finally returns the
    // statement to the cache even on failure.
    _stmt.bindLong(1, id);
    try {
      __db.beginTransaction();
      try {
        // Counts the rows deleted, or 0 if none match.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteBlacklistById.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since each column is bound as a Long or String.
    return Collections.emptyList();
  }
}
