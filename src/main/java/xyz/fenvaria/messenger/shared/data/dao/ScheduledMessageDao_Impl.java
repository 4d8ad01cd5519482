/*
 * Saves and removes rows of the scheduled_message table. insert binds a ScheduledMessage's seven
 * fields into an INSERT OR REPLACE held by an insertion adapter and returns the rowid. deleteById
 * borrows a shared compiled DELETE on _id and returns how many rows went. Both run their one
 * statement inside a transaction, and that transaction rolls back if the statement throws.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;

/**
 * Room-backed implementation of ScheduledMessageDao for the scheduled_message table. Each write runs in its own transaction.
 */
public final class ScheduledMessageDao_Impl implements ScheduledMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScheduledMessage> __insertionAdapterOfScheduledMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ScheduledMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binds seven columns in list order. The five nullable fields bind as NULL when unset, and
    // REPLACE lets a message with an existing _id overwrite that row.
    this.__insertionAdapterOfScheduledMessage = new EntityInsertionAdapter<ScheduledMessage>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `scheduled_message` (`_id`,`title`,`phone_number`,`data`,`mime_type`,`timestamp`,`repeat`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ScheduledMessage entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getPhoneNumber() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPhoneNumber());
        }
        if (entity.getData() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getData());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMimeType());
        }
        // timestamp and repeat are a Long and an Int that cannot be null, so they always bind as
        // numbers and default to 0.
        statement.bindLong(6, entity.getTimestamp());
        statement.bindLong(7, entity.getRepeat());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "delete from scheduled_message where _id = ?";
      }
    };
  }

  @Override
  public long insert(final ScheduledMessage scheduledMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row, which the caller can keep as the message's key.
      final long _result = __insertionAdapterOfScheduledMessage.insertAndReturnId(scheduledMessage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // Takes the cached DELETE if no other call holds it, otherwise a newly compiled one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    try {
      __db.beginTransaction();
      try {
        // 1 when the message existed, 0 otherwise.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Runs even when the transaction throws, freeing the shared statement for the next call.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
