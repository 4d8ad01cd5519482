/*
 * Loads at most one contact-detail row from a prepared query and builds a ContactDetailRecord from
 * it. Stored strings go through ContactDaoImpl's static converters to become enums. An empty
 * result returns null, and any rows after the first are ignored. The cursor is closed and the
 * query released in a finally block, so a failed conversion does not leak either one.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.privatia.shield.core.data.database.model.ContactDetailRecord;

import java.util.concurrent.Callable;

import stml.shield.stmlsmscommon.data.model.BlockingState;
import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

public final class ContactDetailFetcher implements Callable<ContactDetailRecord> {
  public final ContactDaoImpl dao;
  public final RoomSQLiteQuery statement;

  public ContactDetailFetcher(ContactDaoImpl contactDao, RoomSQLiteQuery roomQuery) {
    dao = contactDao;
    statement = roomQuery;
  }

  @Override
  public final ContactDetailRecord call() throws Exception {
    RoomDatabase database = dao.database;
    RoomSQLiteQuery roomQuery = statement;
    Cursor query = androidx.room.util.DBUtil.query(database, roomQuery, false);
    try {
      // Columns are looked up by name, so the SELECT may list them in any order. A missing column
      // throws IllegalArgumentException before any row is read.
      int column = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "contactId");
      int column2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "origin");
      int column3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "type");
      int column4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "severity");
      int column5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "additionalInfo");
      int column6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "isPremiumLookup");
      int column7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "isUserDefined");
      int column8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "blockingState");
      ContactDetailRecord record = null;
      if (query.moveToFirst()) {
        long contactId = query.getLong(column);
        // Origin, type and severity are nullable, so a SQL NULL stays null and the converter is
        // not called.
        Origin origin = query.isNull(column2) ? null : ContactDaoImpl.originFromString(query.getString(column2));
        Type type = query.isNull(column3) ? null : ContactDaoImpl.typeFromString(query.getString(column3));
        Severity severity = query.isNull(column4) ? null : ContactDaoImpl.severityFromString(query.getString(column4));
        String additionalInfo = query.isNull(column5) ? null : query.getString(column5);
        // Flags are stored as integers, and any non-zero value reads as true: 2 gives true and 0
        // gives false.
        boolean isPremiumLookup = query.getInt(column6) != 0;
        boolean isUserDefined = query.getInt(column7) != 0;
        // blockingState has no null check, so the column's string goes straight to the converter.
        BlockingState blockingState = ContactDaoImpl.blockingStateFromString(query.getString(column8));
        record = new ContactDetailRecord(contactId, origin, type, severity, additionalInfo, isPremiumLookup, isUserDefined, blockingState);
      }
      return record;
    } finally {
      query.close();
      // Closing comes before release, so the pooled query is handed back only once its cursor is
      // finished.
      roomQuery.release();
    }
  }
}
