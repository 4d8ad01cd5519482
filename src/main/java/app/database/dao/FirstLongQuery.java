/*
 * Runs a prepared query and returns the first column of its first row as a Long, for
 * BlockedCallDaoImpl's count. It returns null when there is no row or the value is NULL, and it
 * releases the query afterward.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public final class FirstLongQuery implements Callable<Long> {

  public final BlockedCallDaoImpl dao;
  public final RoomSQLiteQuery statement;
  public FirstLongQuery(BlockedCallDaoImpl blockedCallDao, RoomSQLiteQuery roomQuery) {
    dao = blockedCallDao;
    statement = roomQuery;
  }

  @Override
  @Nullable
  public final Long call() throws Exception {
    Cursor query = androidx.room.util.DBUtil.query(dao.database, statement, false);
    try {
      // count(*) always yields exactly one row, so a range with no matches returns 0 rather than
      // null.
      return query.moveToFirst() && !query.isNull(0) ? Long.valueOf(query.getLong(0)) : null;
    } finally {
      query.close();
      statement.release();
    }
  }
}
