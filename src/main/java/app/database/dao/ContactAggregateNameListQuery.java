/*
 * Collects the first column of every row of a prepared query into a list of strings, using
 * ContactDaoImpl's database. A NULL cell becomes a null entry, and an empty result gives an empty
 * list.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ContactAggregateNameListQuery implements Callable<List<String>> {
  public final ContactDaoImpl dao;
  public final RoomSQLiteQuery statement;
  public ContactAggregateNameListQuery(ContactDaoImpl contactDao, RoomSQLiteQuery roomQuery) {
    dao = contactDao;
    statement = roomQuery;
  }

  @Override
  @NonNull
  public final List<String> call() throws Exception {
    Cursor query = androidx.room.util.DBUtil.query(dao.database, statement, false);
    try {
      // The result count sizes the list up front, so it never has to grow.
      ArrayList arrayList = new ArrayList(query.getCount());
      while (query.moveToNext()) {
        arrayList.add(query.isNull(0) ? null : query.getString(0));
      }
      return arrayList;
    } finally {
      // After this the pooled query is returned to Room, so one instance can only be called once.
      query.close();
      statement.release();
    }
  }
}
