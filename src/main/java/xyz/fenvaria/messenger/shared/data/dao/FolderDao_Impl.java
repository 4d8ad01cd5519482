/*
 * Inserts and deletes rows of the folder table. insert binds a Folder's six fields through an
 * insertion adapter. deleteById borrows a shared compiled DELETE keyed on _id and returns the
 * affected row count. Each method runs its statement in a transaction that is committed only when
 * the statement completes.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import xyz.fenvaria.messenger.shared.data.model.Folder;

/**
 * Room-backed implementation of FolderDao for the folder table. Each write runs in its own transaction.
 */
public final class FolderDao_Impl implements FolderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Folder> __insertionAdapterOfFolder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public FolderDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Folder uses INSERT OR ABORT, unlike the other tables here. Inserting a Folder whose _id
    // already exists fails with a constraint error instead of overwriting the row.
    this.__insertionAdapterOfFolder = new EntityInsertionAdapter<Folder>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR ABORT INTO `folder` (`_id`,`name`,`color`,`color_dark`,`color_light`,`color_accent`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Folder entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getColor());
        statement.bindLong(4, entity.getColorDark());
        statement.bindLong(5, entity.getColorLight());
        statement.bindLong(6, entity.getColorAccent());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "delete from folder where _id = ?";
      }
    };
  }

  @Override
  public long insert(final Folder folder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // On a conflict the adapter throws before the commit, so endTransaction rolls back and the
      // exception reaches the caller.
      final long _result = __insertionAdapterOfFolder.insertAndReturnId(folder);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in the outer finally even when the delete throws, so the
    // next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    try {
      __db.beginTransaction();
      try {
        // 1 when the folder existed, 0 otherwise, since _id is the key.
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
    return Collections.emptyList();
  }
}
