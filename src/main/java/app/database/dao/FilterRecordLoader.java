/*
 * Runs a Room query once and turns every result row into a FilterRecord, returned as an ArrayList
 * in cursor order. Column positions are looked up by name before the loop, so the query may list
 * columns in any order but must return all nineteen. Stored enum text is turned back into values
 * through FilterRecordDao's static parse helpers, reversing the encoding written by
 * FilterRecordInsertAdapter. The cursor and the query are both released when the call ends.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.contact.filter.FilterRecord;
import blocking.BlockingCategory;
import blocking.BlockingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import stml.shield.stmlsmscommon.data.model.BlockingState;
import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

public final class FilterRecordLoader implements Callable {

    public final RoomSQLiteQuery query;

    public final FilterRecordDao converters;

    public FilterRecordLoader(FilterRecordDao filterRecordDao, RoomSQLiteQuery query) {
        this.converters = filterRecordDao;
        this.query = query;
    }

    @Override
    @NonNull
    public final Object call() throws Exception {
        // These locals are declared outside the loop and reassigned on every row; each one is set
        // in both branches, so no value carries over from a previous row.
        String nationalNumber;
        Type type;
        Origin origin;
        Severity severity;
        BlockingCategory category;
        BlockingSource source;
        Boolean topSpammer;
        Boolean userDefined;
        Cursor cursor = DBUtil.query(this.converters.__db, this.query, false);
        try {
            // getColumnIndexOrThrow throws when the result has no column of that name, so a query
            // missing any of these columns fails before any row is read.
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
            // The list is sized to the row count up front; an empty result returns an empty list,
            // never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String holderFirstName = cursor.isNull(holderFirstNameIndex) ? null : cursor.getString(holderFirstNameIndex);
                String holderLastName = cursor.isNull(holderLastNameIndex) ? null : cursor.getString(holderLastNameIndex);
                String ownerFirstName = cursor.isNull(ownerFirstNameIndex) ? null : cursor.getString(ownerFirstNameIndex);
                String ownerLastName = cursor.isNull(ownerLastNameIndex) ? null : cursor.getString(ownerLastNameIndex);
                // A NULL column yields a null enum without calling the parser; only non-NULL text
                // reaches FilterRecordDao.parseType and the sibling parsers below.
                if (cursor.isNull(typeIndex)) {
                    type = null;
                } else {
                    type = FilterRecordDao.parseType(cursor.getString(typeIndex));
                }
                if (cursor.isNull(originIndex)) {
                    origin = null;
                } else {
                    origin = FilterRecordDao.parseOrigin(cursor.getString(originIndex));
                }
                if (cursor.isNull(severityIndex)) {
                    severity = null;
                } else {
                    severity = FilterRecordDao.parseSeverity(cursor.getString(severityIndex));
                }
                if (cursor.isNull(categoryIndex)) {
                    category = null;
                } else {
                    category = FilterRecordDao.parseCategory(cursor.getString(categoryIndex));
                }
                if (cursor.isNull(sourceIndex)) {
                    source = null;
                } else {
                    source = FilterRecordDao.parseSource(cursor.getString(sourceIndex));
                }
                String value = cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex);
                String normalizedValue = cursor.isNull(normalizedValueIndex) ? null : cursor.getString(normalizedValueIndex);
                if (cursor.isNull(nationalNumberIndex)) {
                    nationalNumber = null;
                } else {
                    nationalNumber = cursor.getString(nationalNumberIndex);
                }
                // updatedAt and active are read as primitives with no NULL check; active is true
                // for any non-zero integer.
                long updatedAt = cursor.getLong(updatedAtIndex);
                boolean active = cursor.getInt(activeIndex) != 0;
                String nameNormalized = cursor.isNull(nameNormalizedIndex) ? null : cursor.getString(nameNormalizedIndex);
                // topSpammer keeps three states: NULL gives null, 0 gives false, and any other
                // integer, e.g. 1, gives true; userDefined below is decoded the same way.
                Integer topSpammerValue = cursor.isNull(topSpammerIndex) ? null : Integer.valueOf(cursor.getInt(topSpammerIndex));
                if (topSpammerValue == null) {
                    topSpammer = null;
                } else {
                    topSpammer = topSpammerValue.intValue() != 0;
                }
                Integer userDefinedValue = cursor.isNull(userDefinedIndex) ? null : Integer.valueOf(cursor.getInt(userDefinedIndex));
                if (userDefinedValue == null) {
                    userDefined = null;
                } else {
                    userDefined = userDefinedValue.intValue() != 0;
                }
                // Unlike the other enum columns, blockingState is parsed without a NULL check,
                // matching the insert adapter, which always binds a string for it.
                BlockingState blockingState = FilterRecordDao.parseBlockingState(cursor.getString(blockingStateIndex));
                // Constructor arguments follow the column order of the insert statement.
                arrayList.add(new FilterRecord(id, holderFirstName, holderLastName, ownerFirstName, ownerLastName, type, origin, severity, category, source, value, normalizedValue, nationalNumber, updatedAt, active, nameNormalized, topSpammer, userDefined, blockingState));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query released even when mapping throws. After release
            // the RoomSQLiteQuery goes back to Room's shared pool, so one loader instance is meant
            // for a single call.
            cursor.close();
            this.query.release();
        }
    }
}
