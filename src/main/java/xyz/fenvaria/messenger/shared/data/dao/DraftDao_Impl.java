/*
 * Writes and deletes rows of the draft table. insertDraft binds a Draft's four fields into an
 * INSERT OR REPLACE held by an insertion adapter. deleteByConversationId borrows a shared compiled
 * DELETE, binds the conversation id, and returns how many rows it removed. Each method wraps its
 * one statement in a transaction and asserts first that it is not inside a suspending one.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import xyz.fenvaria.messenger.shared.data.model.Draft;

/**
 * Room-backed implementation of DraftDao for the draft table. Each write runs in its own transaction.
 */
public final class DraftDao_Impl implements DraftDao {
  private final RoomDatabase __db;

  /**
   * Binds a Draft to the four columns in list order. REPLACE means a draft with an existing _id
   * overwrites that row.
   */
  private final EntityInsertionAdapter<Draft> __insertionAdapterOfDraft;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByConversationId;

  public DraftDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDraft = new EntityInsertionAdapter<Draft>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `draft` (`_id`,`conversation_id`,`data`,`mime_type`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Draft entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // conversationId is a non-null Long, so it is bound directly and defaults to 0.
        statement.bindLong(2, entity.getConversationId());
        if (entity.getData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getData());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMimeType());
        }
      }
    };
    // One compiled DELETE is reused across calls through acquire and release.
    this.__preparedStmtOfDeleteByConversationId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "delete from draft where conversation_id = ?";
      }
    };
  }

  @Override
  public long insertDraft(final Draft draft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDraft.insertAndReturnId(draft);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByConversationId(final long id) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the cached statement while no other call holds it. It must be released in
    // the outer finally, or every later call compiles a new statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByConversationId.acquire();
    _stmt.bindLong(1, id);
    try {
      __db.beginTransaction();
      try {
        // The number of drafts removed, or 0 when the conversation had none.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByConversationId.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
