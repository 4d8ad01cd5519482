/*
 * Binds a CallLogRecord's fourteen fields to an INSERT OR IGNORE into CALL_LOG_RECORD, which
 * Room's insertion adapter runs once per entity. The placeholder order in createQuery and the bind
 * indexes in bind must list the columns in the same order, so a change to one has to be made to
 * both.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.contact.filter.CallLogRecord;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CallLogRecordInsertAdapter extends EntityInsertionAdapter {
    public CallLogRecordInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // OR IGNORE makes SQLite skip a row that would break a primary-key or unique constraint
        // instead of failing, so inserting an already stored record leaves the existing row
        // unchanged.
        return "INSERT OR IGNORE INTO `CALL_LOG_RECORD` (`id`,`name`,`number`,`callType`,`date`,`duration`,`parentId`,`lookupUri`,`contactId`,`photoUri`,`matchedNumber`,`formattedNumber`,`nationalNumber`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement sqlStatement, @NonNull Object obj) {
        // The adapter is raw-typed, so obj arrives as Object and is cast; anything other than a
        // CallLogRecord throws ClassCastException here.
        CallLogRecord callLogRecord = (CallLogRecord) obj;
        String id = callLogRecord.id;
        // Each nullable text field binds SQL NULL when absent; for example a record with a null
        // name binds NULL at position 2 and its other fields as usual.
        if (id == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindString(1, id);
        }
        String name = callLogRecord.name;
        if (name == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindString(2, name);
        }
        String number = callLogRecord.number;
        if (number == null) {
            sqlStatement.bindNull(3);
        } else {
            sqlStatement.bindString(3, number);
        }
        String callType = callLogRecord.callType;
        if (callType == null) {
            sqlStatement.bindNull(4);
        } else {
            sqlStatement.bindString(4, callType);
        }
        // date and duration are primitives, so they are always bound as integers, at positions 5
        // and 6.
        sqlStatement.bindLong(5, callLogRecord.date);
        sqlStatement.bindLong(6, callLogRecord.duration);
        String parentId = callLogRecord.parentId;
        if (parentId == null) {
            sqlStatement.bindNull(7);
        } else {
            sqlStatement.bindString(7, parentId);
        }
        String lookupUri = callLogRecord.lookupUri;
        if (lookupUri == null) {
            sqlStatement.bindNull(8);
        } else {
            sqlStatement.bindString(8, lookupUri);
        }
        // contactId is likewise a primitive and is always bound, at position 9.
        sqlStatement.bindLong(9, callLogRecord.contactId);
        String photoUri = callLogRecord.photoUri;
        if (photoUri == null) {
            sqlStatement.bindNull(10);
        } else {
            sqlStatement.bindString(10, photoUri);
        }
        String matchedNumber = callLogRecord.matchedNumber;
        if (matchedNumber == null) {
            sqlStatement.bindNull(11);
        } else {
            sqlStatement.bindString(11, matchedNumber);
        }
        String formattedNumber = callLogRecord.formattedNumber;
        if (formattedNumber == null) {
            sqlStatement.bindNull(12);
        } else {
            sqlStatement.bindString(12, formattedNumber);
        }
        String nationalNumber = callLogRecord.nationalNumber;
        if (nationalNumber == null) {
            sqlStatement.bindNull(13);
        } else {
            sqlStatement.bindString(13, nationalNumber);
        }
        // lastModified fills the last placeholder, position 14.
        sqlStatement.bindLong(14, callLogRecord.lastModified);
    }
}
