/*
 * Keeps the retryable_request table. insert writes or replaces one request through an insertion
 * adapter. deleteRequestById removes one request by _id, and deleteAll empties the table. The two
 * deletes each borrow their own shared compiled statement through acquire and release. Every
 * method asserts it is not inside a suspending transaction, and commits only after its statement
 * succeeds.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import xyz.fenvaria.messenger.shared.data.model.RetryableRequest;

/**
 * Room-backed implementation of RetryableRequestDao for the retryable_request table. Each write runs in its own transaction.
 */
public final class RetryableRequestDao_Impl implements RetryableRequestDao {
  private final RoomDatabase __db;

  /**
   * Binds a RetryableRequest's four fields in column order under INSERT OR REPLACE, so a request
   * with an existing _id overwrites that row.
   */
  private final EntityInsertionAdapter<RetryableRequest> __insertionAdapterOfRetryableRequest;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRequestById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RetryableRequestDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRetryableRequest = new EntityInsertionAdapter<RetryableRequest>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `retryable_request` (`_id`,`type`,`data_id`,`error_timestamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final RetryableRequest entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // type, dataId and errorTimestamp are non-null on the model, so they always bind as
        // numbers, with 0 as their default.
        statement.bindLong(2, entity.getType());
        statement.bindLong(3, entity.getDataId());
        statement.bindLong(4, entity.getErrorTimestamp());
      }
    };
    this.__preparedStmtOfDeleteRequestById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "delete from retryable_request where _id = ?";
      }
    };
    // An unconditional DELETE with no placeholders.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "delete from retryable_request";
      }
    };
  }

  @Override
  public long insert(final RetryableRequest retryableRequest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written request.
      final long _result = __insertionAdapterOfRetryableRequest.insertAndReturnId(retryableRequest);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteRequestById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRequestById.acquire();
    _stmt.bindLong(1, id);
    try {
      __db.beginTransaction();
      try {
        // 1 when a request with that id existed, otherwise 0.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteRequestById.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Nothing is bound, because the statement has no placeholders.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // How many requests were cleared, or 0 on an empty table.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
