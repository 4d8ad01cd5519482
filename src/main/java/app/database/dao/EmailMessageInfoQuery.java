/*
 * Reads at most one row from a prepared query into an EmailMessageIdToStmlInfo, undoing
 * EmailMessageInfoInsertAdapter's conversions. Column indexes are found by name before the first
 * row is examined. Each enum column maps NULL to null and an exact constant name to that constant,
 * and any other text throws IllegalArgumentException. The cursor is closed and the query released
 * in a finally block, even when a conversion throws.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import app.contact.filter.EmailMessageIdToStmlInfo;
import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

public final class EmailMessageInfoQuery implements Callable<EmailMessageIdToStmlInfo> {
  /**
   * The dao supplies the database to query, and the statement is the prepared query this call owns
   * and releases.
   */
  public EmailMessageInfoQuery(EmailMessageIdDao emailMessageIdDao, RoomSQLiteQuery roomQuery) {
    statement = roomQuery;
    dao = emailMessageIdDao;
  }

  @Override
  public final EmailMessageIdToStmlInfo call() throws Exception {
    RoomDatabase database = dao.database;
    RoomSQLiteQuery roomQuery = statement;
    Cursor query = androidx.room.util.DBUtil.query(database, roomQuery, false);
    try {
      // A column missing from the result throws IllegalArgumentException here, before any row is
      // read.
      int messageIdColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "messageId");
      int typeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "type");
      int originColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "origin");
      int severityColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "severity");
      int displayNameColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "displayName");
      int topSpammerColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "topSpammer");
      EmailMessageIdToStmlInfo info = null;
      // On an empty result moveToFirst returns false, so info stays null and null is returned.
      if (query.moveToFirst()) {
        String messageId = query.isNull(messageIdColumn) ? null : query.getString(messageIdColumn);
        Type type;
        if (query.isNull(typeColumn)) {
          type = null;
        } else {
          String value = query.getString(typeColumn);
          // Matching is exact and case-sensitive: "SCAM" maps to SCAM, but "scam" reaches default
          // and throws.
          switch (value) {
            case "SURVEY":
              type = Type.SURVEY;
              break;
            case "SCAM":
              type = Type.SCAM;
              break;
            case "OTHER":
              type = Type.OTHER;
              break;
            case "SALES":
              type = Type.SALES;
              break;
            default:
              throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
          }
        }
        Origin origin;
        if (query.isNull(originColumn)) {
          origin = null;
        } else {
          // The accepted origin texts are the three names the insert adapter writes: PERSON,
          // UNKNOWN and COMPANY.
          String value = query.getString(originColumn);
          switch (value) {
            case "PERSON":
              origin = Origin.PERSON;
              break;
            case "UNKNOWN":
              origin = Origin.UNKNOWN;
              break;
            case "COMPANY":
              origin = Origin.COMPANY;
              break;
            default:
              throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
          }
        }
        Severity severity;
        if (query.isNull(severityColumn)) {
          severity = null;
        } else {
          // Severity accepts AVERAGE, UNKNOWN and DANGEROUS; any other stored text fails the whole
          // read.
          String value = query.getString(severityColumn);
          switch (value) {
            case "AVERAGE":
              severity = Severity.AVERAGE;
              break;
            case "UNKNOWN":
              severity = Severity.UNKNOWN;
              break;
            case "DANGEROUS":
              severity = Severity.DANGEROUS;
              break;
            default:
              throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
          }
        }
        String displayName = query.isNull(displayNameColumn) ? null : query.getString(displayNameColumn);
        // NULL stays null, 0 gives FALSE, and any other integer gives TRUE; for example, 2 reads
        // as TRUE.
        Boolean topSpammer = query.isNull(topSpammerColumn) ? null : Boolean.valueOf(query.getInt(topSpammerColumn) != 0);
        info = new EmailMessageIdToStmlInfo(messageId, type, origin, severity, displayName, topSpammer);
      }
      return info;
    } finally {
      // Both run even after an exception, so a bad stored value does not leak the cursor or the
      // pooled query.
      query.close();
      roomQuery.release();
    }
  }

  public final EmailMessageIdDao dao;
  public final RoomSQLiteQuery statement;
}
