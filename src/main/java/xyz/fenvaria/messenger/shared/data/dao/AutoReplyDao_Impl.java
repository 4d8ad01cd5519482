/*
 * Reads and writes the auto_reply table through Room. An insert binds each field of an AutoReply,
 * writing SQL NULL for null ones, and uses INSERT OR REPLACE. A delete by id reuses one cached
 * statement. Each write is checked against Room's suspending transactions and runs in a
 * transaction of its own.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import xyz.fenvaria.messenger.shared.data.model.AutoReply;

/**
 * Room-backed implementation of AutoReplyDao for the auto_reply table. Each write runs in its own transaction.
 */
public final class AutoReplyDao_Impl implements AutoReplyDao {
  private final RoomDatabase __db;

  /**
   * Holds the insert statement and binds each entity's four columns in order.
   */
  private final EntityInsertionAdapter<AutoReply> __insertionAdapterOfAutoReply;

  /**
   * A cached delete statement, acquired for each call and released after it, so calls reuse one
   * compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public AutoReplyDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAutoReply = new EntityInsertionAdapter<AutoReply>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes a row whose key clashes with a stored row replace it instead of
        // failing.
        return "INSERT OR REPLACE INTO `auto_reply` (`_id`,`type`,`pattern`,`response`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AutoReply entity) {
        // A null id is bound as SQL NULL, leaving the database to choose the key.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getType());
        }
        if (entity.getPattern() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPattern());
        }
        if (entity.getResponse() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getResponse());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "delete from auto_reply where _id = ?";
      }
    };
  }

  @Override
  public long insert(final AutoReply autoReply) {
    // Throws if called inside a transaction opened by Room's suspending withTransaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the inserted row's id.
      final long _result = __insertionAdapterOfAutoReply.insertAndReturnId(autoReply);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction begins. The statement is released in the outer
    // finally, so it goes back to the cache even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    try {
      __db.beginTransaction();
      try {
        // The number of rows removed, or 0 when no row has this id.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An empty list, because every bound column is a Long or String.
    return Collections.emptyList();
  }
}
