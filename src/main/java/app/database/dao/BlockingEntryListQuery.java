/*
 * Runs a prepared Room query on the filter-record dao's database and builds one FilterRecord per
 * row, in cursor order. Column positions are resolved by name once, before the row loop. Stored
 * text for type, origin, severity, category, source and blocking state goes through the dao's
 * static converters. Nullable columns are tested with isNull before they are read. The cursor is
 * closed and the query released in a finally block, so the instance serves one call.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.contact.filter.FilterRecord;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stml.shield.stmlsmscommon.data.model.BlockingState;
import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

import blocking.BlockingCategory;
import blocking.BlockingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public final class BlockingEntryListQuery implements Callable {
    public BlockingEntryListQuery(FilterRecordDao filterRecordDao, androidx.room.RoomSQLiteQuery query) {
        this.dao = filterRecordDao;
        this.query = query;
    }
    public final FilterRecordDao dao;
    public final androidx.room.RoomSQLiteQuery query;

    @Override
    @NonNull
    public final Object call() throws Exception {
        // This reads the dao's __db field directly, so the dao must already hold its database when
        // call runs.
        Cursor cursor = DBUtil.query(this.dao.__db, this.query, false);
        try {
            // Each index is resolved once outside the loop, which avoids a name lookup per row. A
            // missing column makes the whole call throw before any row is mapped.
            final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int holderFirstNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "holderFirstName");
            final int holderLastNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "holderLastName");
            final int ownerFirstNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerFirstName");
            final int ownerLastNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerLastName");
            final int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int originColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
            final int severityColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "severity");
            final int categoryColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            final int sourceColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            final int valueColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            final int normalizedValueColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "normalizedValue");
            final int nationalNumberColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nationalNumber");
            final int updatedAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            final int activeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            final int nameNormalizedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nameNormalized");
            final int topSpammerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topSpammer");
            final int userDefinedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userDefined");
            final int blockingStateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blockingState");
            // Capacity equals the row count, so adding rows never regrows the list; no rows gives
            // an empty list.
            final ArrayList filterRecords = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Cursor.getString's result for a NULL column is implementation-defined, so each
                // nullable string is tested with isNull first and stored as an explicit null.
                final String id = cursor.isNull(idColumnIndex) ? null : cursor.getString(idColumnIndex);
                final String holderFirstName = cursor.isNull(holderFirstNameColumnIndex) ? null : cursor.getString(holderFirstNameColumnIndex);
                final String holderLastName = cursor.isNull(holderLastNameColumnIndex) ? null : cursor.getString(holderLastNameColumnIndex);
                final String ownerFirstName = cursor.isNull(ownerFirstNameColumnIndex) ? null : cursor.getString(ownerFirstNameColumnIndex);
                final String ownerLastName = cursor.isNull(ownerLastNameColumnIndex) ? null : cursor.getString(ownerLastNameColumnIndex);
                // A converter runs only on non-null text. A NULL column becomes a null field
                // without the converter being called.
                final Type type = cursor.isNull(typeColumnIndex) ? null : FilterRecordDao.toType(cursor.getString(typeColumnIndex));
                final Origin asOrigin = cursor.isNull(originColumnIndex) ? null : FilterRecordDao.toOrigin(cursor.getString(originColumnIndex));
                final Severity severity = cursor.isNull(severityColumnIndex) ? null : FilterRecordDao.toSeverity(cursor.getString(severityColumnIndex));
                final BlockingCategory category = cursor.isNull(categoryColumnIndex) ? null : FilterRecordDao.toCategory(cursor.getString(categoryColumnIndex));
                final BlockingSource blockingSource = cursor.isNull(sourceColumnIndex) ? null : FilterRecordDao.toSource(cursor.getString(sourceColumnIndex));
                final String value = cursor.isNull(valueColumnIndex) ? null : cursor.getString(valueColumnIndex);
                final String normalizedValue = cursor.isNull(normalizedValueColumnIndex) ? null : cursor.getString(normalizedValueColumnIndex);
                final String nationalNumber = cursor.isNull(nationalNumberColumnIndex) ? null : cursor.getString(nationalNumberColumnIndex);
                // updatedAt and active have no null test because they go into a primitive long and
                // boolean, which cannot carry null into the record.
                final long updatedAt = cursor.getLong(updatedAtColumnIndex);
                // 0 reads as false and any other integer as true.
                final boolean active = cursor.getInt(activeColumnIndex) != 0;
                final String nameNormalized = cursor.isNull(nameNormalizedColumnIndex) ? null : cursor.getString(nameNormalizedColumnIndex);
                // topSpammer is three-valued: NULL stays null, 0 becomes false and any other value
                // true. For example, a stored 2 gives Boolean.TRUE.
                final Integer topSpammerValue = cursor.isNull(topSpammerColumnIndex) ? null : Integer.valueOf(cursor.getInt(topSpammerColumnIndex));
                final Boolean topSpammer = (topSpammerValue == null ? null : topSpammerValue.intValue() != 0);
                // userDefined uses the same three-valued rule, but its Boolean is built inline in
                // the constructor call below.
                final Integer userDefinedValue = cursor.isNull(userDefinedColumnIndex) ? null : Integer.valueOf(cursor.getInt(userDefinedColumnIndex));
                // blockingState is the only converted column read without an isNull guard;
                // toBlockingState receives whatever getString returns.
                final BlockingState blockingState = FilterRecordDao.toBlockingState(cursor.getString(blockingStateColumnIndex));
                // The argument order must match FilterRecord's constructor. Many neighbouring
                // arguments are Strings, so swapping two of them would still compile and would
                // silently mix up fields.
                final FilterRecord filterRecord = new FilterRecord(id, holderFirstName, holderLastName, ownerFirstName, ownerLastName, type, asOrigin, severity, category, blockingSource, value, normalizedValue, nationalNumber, updatedAt, active, nameNormalized, topSpammer, (userDefinedValue != null ? userDefinedValue.intValue() != 0 : null), blockingState);
                filterRecords.add(filterRecord);
            }
            return filterRecords;
        } finally {
            cursor.close();
            // Releasing here hands the query back to Room, so this instance cannot run call again.
            this.query.release();
        }
    }
}
