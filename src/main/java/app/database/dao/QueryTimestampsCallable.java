/*
 * Runs a pooled Room query and returns its first column, one Long per row, for use off the
 * caller's thread.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

/**
 * Each instance can run only once, because call releases the statement it was given.
 */
public final class QueryTimestampsCallable implements Callable {
  public final ContactRecordDaoImpl dao;

  public final RoomSQLiteQuery statement;

  public QueryTimestampsCallable(ContactRecordDaoImpl dao, final RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  @NonNull
  public final Object call() throws Exception {
    final Cursor _cursor = DBUtil.query(this.dao.__db, statement, false);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // A NULL in column 0 stays null in the list instead of becoming 0, so the list can hold
        // null entries.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block frees the cursor and the pooled statement even when reading a row
      // throws.
      _cursor.close();
      statement.release();
    }
  }
}
