/*
 * Room insertion adapter that writes one CallLogRecord into CALL_LOG_RECORD as INSERT OR REPLACE,
 * so a row that conflicts on a unique key is replaced. createQuery supplies the
 * fourteen-placeholder statement, and bind fills it from the record's fields in column order.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import app.contact.filter.CallLogRecord;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class CallLogRecordInsert extends EntityInsertionAdapter {
    public CallLogRecordInsert(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        // Placeholder n matches the n-th listed column. Adding a column here needs a bind call at
        // the same position.
        return "INSERT OR REPLACE INTO `CALL_LOG_RECORD` (`id`,`name`,`number`,`callType`,`date`,`duration`,`parentId`,`lookupUri`,`contactId`,`photoUri`,`matchedNumber`,`formattedNumber`,`nationalNumber`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement sqlStatement, @NonNull Object obj) {
        // The unchecked cast means passing any other entity type throws ClassCastException.
        CallLogRecord callLogRecord = (CallLogRecord) obj;
        // Each text field binds SQL NULL when null and bindString otherwise, since bindString is
        // only given non-null values.
        String str = callLogRecord.id;
        if (str == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindString(1, str);
        }
        String str2 = callLogRecord.name;
        if (str2 == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindString(2, str2);
        }
        String str3 = callLogRecord.number;
        if (str3 == null) {
            sqlStatement.bindNull(3);
        } else {
            sqlStatement.bindString(3, str3);
        }
        String str4 = callLogRecord.callType;
        if (str4 == null) {
            sqlStatement.bindNull(4);
        } else {
            sqlStatement.bindString(4, str4);
        }
        // date and duration are primitive longs, so they bind directly with no null case.
        sqlStatement.bindLong(5, callLogRecord.date);
        sqlStatement.bindLong(6, callLogRecord.duration);
        String str5 = callLogRecord.parentId;
        if (str5 == null) {
            sqlStatement.bindNull(7);
        } else {
            sqlStatement.bindString(7, str5);
        }
        String str6 = callLogRecord.lookupUri;
        if (str6 == null) {
            sqlStatement.bindNull(8);
        } else {
            sqlStatement.bindString(8, str6);
        }
        // contactId is also a primitive long bound directly at placeholder 9.
        sqlStatement.bindLong(9, callLogRecord.contactId);
        String str7 = callLogRecord.photoUri;
        if (str7 == null) {
            sqlStatement.bindNull(10);
        } else {
            sqlStatement.bindString(10, str7);
        }
        String str8 = callLogRecord.matchedNumber;
        if (str8 == null) {
            sqlStatement.bindNull(11);
        } else {
            sqlStatement.bindString(11, str8);
        }
        String str9 = callLogRecord.formattedNumber;
        if (str9 == null) {
            sqlStatement.bindNull(12);
        } else {
            sqlStatement.bindString(12, str9);
        }
        String str10 = callLogRecord.nationalNumber;
        if (str10 == null) {
            sqlStatement.bindNull(13);
        } else {
            sqlStatement.bindString(13, str10);
        }
        // lastModified fills the last of the fourteen placeholders.
        sqlStatement.bindLong(14, callLogRecord.lastModified);
    }
}
