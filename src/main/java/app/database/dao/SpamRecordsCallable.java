/*
 * Runs a Room query over filter records and maps every row to a FilterRecord. FilterRecordDao's
 * parse helpers turn the text columns for type, origin, severity, category, source and blocking
 * state into values. Integer flags become booleans, with topSpammer and userDefined kept nullable.
 * The cursor is closed at the end of each call, but the query is released only when this object is
 * finalized.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import blocking.BlockingCategory;
import blocking.BlockingSource;

import app.contact.filter.FilterRecord;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stml.shield.stmlsmscommon.data.model.BlockingState;
import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

public final class SpamRecordsCallable implements Callable {
    public final FilterRecordDao dao;
    /**
     * Stays acquired across calls to call, since only finalize releases it.
     */
    public final RoomSQLiteQuery query;

    public SpamRecordsCallable(FilterRecordDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    @NonNull
    public final Object call() throws Exception {
        // No cancellation signal is passed, so once started the query runs to completion.
        Cursor cursor = DBUtil.query(dao.__db, query, false);
        ArrayList list;
        try {
            // Every index is resolved before the loop, and the lookup throws if the result lacks
            // that column name, so a missing column fails before any row is built.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int holderFirstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "holderFirstName");
            int holderLastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "holderLastName");
            int ownerFirstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerFirstName");
            int ownerLastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerLastName");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
            int severityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "severity");
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int normalizedValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "normalizedValue");
            int nationalNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nationalNumber");
            int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            int nameNormalizedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nameNormalized");
            int topSpammerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topSpammer");
            int userDefinedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userDefined");
            int blockingStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blockingState");
            // Sized to the row count, since one FilterRecord is added per row.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                boolean idIsNull = cursor.isNull(idIndex);
                // Starts null and stays null unless the userDefined column holds a value.
                Boolean userDefined = null;
                String id = idIsNull ? null : cursor.getString(idIndex);
                String holderFirstName = cursor.isNull(holderFirstNameIndex) ? null : cursor.getString(holderFirstNameIndex);
                String holderLastName = cursor.isNull(holderLastNameIndex) ? null : cursor.getString(holderLastNameIndex);
                String ownerFirstName = cursor.isNull(ownerFirstNameIndex) ? null : cursor.getString(ownerFirstNameIndex);
                String ownerLastName = cursor.isNull(ownerLastNameIndex) ? null : cursor.getString(ownerLastNameIndex);
                // The enum-like columns are parsed only when they are not NULL, so the parse
                // helpers never receive a null string from these reads.
                Type type = cursor.isNull(typeIndex) ? null : FilterRecordDao.parseType(cursor.getString(typeIndex));
                Origin origin = cursor.isNull(originIndex) ? null : FilterRecordDao.parseOrigin(cursor.getString(originIndex));
                Severity severity = cursor.isNull(severityIndex) ? null : FilterRecordDao.parseSeverity(cursor.getString(severityIndex));
                BlockingCategory blockingCategory = cursor.isNull(categoryIndex) ? null : FilterRecordDao.parseCategory(cursor.getString(categoryIndex));
                BlockingSource blockingSource = cursor.isNull(sourceIndex) ? null : FilterRecordDao.parseSource(cursor.getString(sourceIndex));
                String value = cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex);
                String normalizedValue = cursor.isNull(normalizedValueIndex) ? null : cursor.getString(normalizedValueIndex);
                String nationalNumber;
                if (cursor.isNull(nationalNumberIndex)) {
                    nationalNumber = null;
                } else {
                    nationalNumber = cursor.getString(nationalNumberIndex);
                }
                // updatedAt and active are read with no null check.
                long updatedAt = cursor.getLong(updatedAtIndex);
                int activeValue = cursor.getInt(activeIndex);
                // Default used for a non-null userDefined value; it is cleared further down only
                // when the stored value is 0.
                boolean userDefinedFlag = true;
                boolean active;
                if (activeValue != 0) {
                    active = true;
                } else {
                    active = false;
                }
                String nameNormalized;
                if (cursor.isNull(nameNormalizedIndex)) {
                    nameNormalized = null;
                } else {
                    nameNormalized = cursor.getString(nameNormalizedIndex);
                }
                Integer topSpammerValue;
                if (cursor.isNull(topSpammerIndex)) {
                    topSpammerValue = null;
                } else {
                    topSpammerValue = cursor.getInt(topSpammerIndex);
                }
                Boolean topSpammer;
                // Keeps three states: NULL gives null, 0 gives false, and any other number gives
                // true, so 3 gives true.
                if (topSpammerValue == null) {
                    topSpammer = null;
                } else {
                    topSpammer = topSpammerValue.intValue() != 0;
                }
                Integer userDefinedValue;
                if (cursor.isNull(userDefinedIndex)) {
                    userDefinedValue = null;
                } else {
                    userDefinedValue = cursor.getInt(userDefinedIndex);
                }
                // Applies the same three-way mapping through the flag: NULL leaves userDefined
                // null, 0 gives false and 1 gives true.
                if (userDefinedValue != null) {
                    if (userDefinedValue.intValue() == 0) {
                        userDefinedFlag = false;
                    }
                    userDefined = userDefinedFlag;
                }
                // Read without an isNull check, so the parse helper receives whatever getString
                // returns for this column.
                BlockingState blockingState = FilterRecordDao.parseBlockingState(cursor.getString(blockingStateIndex));
                list.add(new FilterRecord(id, holderFirstName, holderLastName, ownerFirstName, ownerLastName, type,
                        origin, severity, blockingCategory, blockingSource, value, normalizedValue, nationalNumber,
                        updatedAt, active, nameNormalized, topSpammer, userDefined, blockingState));
            }
        } finally {
            // Only the cursor is closed here; the query stays acquired for later calls.
            cursor.close();
        }
        return list;
    }

    @Override
    public final void finalize() {
        query.release();
    }
}
