/*
 * Stores, reads and removes rows of the contact table through one RoomDatabase. insertContact
 * sends a Contact through an insertion adapter whose INSERT OR REPLACE statement is set up once in
 * the constructor and bound again for each entity. The three delete methods share the private
 * execute helper, which compiles, binds and runs a statement inside a transaction. updateContact
 * and count read a cursor instead, and close it in a finally block so an exception cannot leak it.
 * Every public method first asserts that it is not running inside a suspending transaction.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.Collections;
import java.util.List;

import xyz.fenvaria.messenger.shared.data.model.Contact;

/**
 * Room-backed implementation of ContactDao for the contact table. Each write runs in its own transaction.
 */
public final class ContactDao_Impl implements ContactDao {
  /**
   * The database every method runs on. It opens and ends the transactions and compiles the
   * statements.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the binding of a Contact's nine fields to positions
   * 1 to 9, in the order of the column list.
   */
  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  public ContactDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `contact` (`_id`,`phone_number`,`id_matcher`,`name`,`type`,`color`,`color_dark`,`color_light`,`color_accent`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Contact entity) {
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
        if (entity.getIdMatcher() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIdMatcher());
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getType());
        }
        // The four colour fields are non-null Ints, so they are always bound as numbers and
        // default to 0, never NULL.
        statement.bindLong(6, entity.getColor());
        statement.bindLong(7, entity.getColorDark());
        statement.bindLong(8, entity.getColorLight());
        statement.bindLong(9, entity.getColorAccent());
      }
    };
  }

  @Override
  public long insertContact(final Contact contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row. When REPLACE hits an existing _id, that same id
      // comes back.
      final long _result = __insertionAdapterOfContact.insertAndReturnId(contact);
      // If the insert throws, this line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the caller's statement and returns the first column of its first row, 0 without a row.
   */
  @Override
  public long updateContact(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller supplies both the SQL and its arguments. No transaction is opened here, so the
    // statement runs under whatever transaction state the caller already has.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void delete(final String phoneNumber) {
    execute("delete from contact where phone_number = ?", Collections.singletonList(phoneNumber));
  }

  @Override
  public void delete(final List<String> ids) {
    // Builds one IN list sized to the argument list. Three numbers give "phone_number in (?,?,?)",
    // and execute binds them in list order to positions 1, 2 and 3.
    final StringBuilder _stringBuilder = new StringBuilder("delete from contact where phone_number in (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    execute(_stringBuilder.toString(), ids);
  }

  @Override
  public void clearTable() {
    // An empty argument list binds nothing, so every contact row is removed.
    execute("delete from contact", Collections.emptyList());
  }

  @Override
  public int count() {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query("select count(*) from contact", null);
    try {
      // count(*) yields one row. The 0 fallback only covers a cursor that has no row.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Compiles a fresh statement on each call and binds each string to 1-based positions, with null
   * becoming NULL. The list must match the number of ? marks in sql, in the same order.
   */
  private void execute(final String sql, final List<String> args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    int _argIndex = 1;
    for (String _item : args) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction starts. Only the update and the commit run inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
