/*
 * Runs a Room query against the FilterRecordDao's database and maps every row to a FilterRecord,
 * converting the stored text for type, origin, severity, category, source and blockingState
 * through the DAO's static parse helpers. All nineteen named columns must be present or the load
 * fails before any row is read. The cursor is closed and the query released in finally, so each
 * instance runs its query once.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import app.contact.filter.FilterRecord;

import blocking.BlockingCategory;
import blocking.BlockingSource;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

public final class NumberRecordLoader implements Callable {
    /**
     * Supplies the database handle (__db) used for the query.
     */
    public final FilterRecordDao database;
    public final RoomSQLiteQuery statement;

    public NumberRecordLoader(FilterRecordDao filterRecordDao, RoomSQLiteQuery query) {
        this.database = filterRecordDao;
        this.statement = query;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Object call() throws Exception {
        boolean z;
        String string;
        Cursor cursorB = DBUtil.query(this.database.__db, this.statement, false);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a
            // query that omits any of these nineteen columns fails here.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursorB, "id");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursorB, "holderFirstName");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursorB, "holderLastName");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursorB, "ownerFirstName");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursorB, "ownerLastName");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursorB, "type");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursorB, "origin");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursorB, "severity");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursorB, "category");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursorB, "source");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(cursorB, "value");
            int columnIndex12 = CursorUtil.getColumnIndexOrThrow(cursorB, "normalizedValue");
            int columnIndex13 = CursorUtil.getColumnIndexOrThrow(cursorB, "nationalNumber");
            int columnIndex14 = CursorUtil.getColumnIndexOrThrow(cursorB, "updatedAt");
            int columnIndex15 = CursorUtil.getColumnIndexOrThrow(cursorB, "active");
            int columnIndex16 = CursorUtil.getColumnIndexOrThrow(cursorB, "nameNormalized");
            int columnIndex17 = CursorUtil.getColumnIndexOrThrow(cursorB, "topSpammer");
            int columnIndex18 = CursorUtil.getColumnIndexOrThrow(cursorB, "userDefined");
            int columnIndex19 = CursorUtil.getColumnIndexOrThrow(cursorB, "blockingState");
            // Pre-sized to the row count; each row becomes exactly one FilterRecord.
            ArrayList arrayList = new ArrayList(cursorB.getCount());
            while (cursorB.moveToNext()) {
                String string2 = cursorB.isNull(columnIndex) ? null : cursorB.getString(columnIndex);
                String string3 = cursorB.isNull(columnIndex2) ? null : cursorB.getString(columnIndex2);
                String string4 = cursorB.isNull(columnIndex3) ? null : cursorB.getString(columnIndex3);
                String string5 = cursorB.isNull(columnIndex4) ? null : cursorB.getString(columnIndex4);
                String string6 = cursorB.isNull(columnIndex5) ? null : cursorB.getString(columnIndex5);
                // Parsed columns stay null when the value is SQL NULL; otherwise the stored text
                // goes to the matching FilterRecordDao parser.
                Type typeParseType = cursorB.isNull(columnIndex6) ? null : FilterRecordDao.parseType(cursorB.getString(columnIndex6));
                Origin originParseOrigin = cursorB.isNull(columnIndex7) ? null : FilterRecordDao.parseOrigin(cursorB.getString(columnIndex7));
                Severity severityParseSeverity = cursorB.isNull(columnIndex8) ? null : FilterRecordDao.parseSeverity(cursorB.getString(columnIndex8));
                BlockingCategory blockingCategoryParseCategory = cursorB.isNull(columnIndex9) ? null : FilterRecordDao.parseCategory(cursorB.getString(columnIndex9));
                BlockingSource blockingSourceParseSource = cursorB.isNull(columnIndex10) ? null : FilterRecordDao.parseSource(cursorB.getString(columnIndex10));
                String string7 = cursorB.isNull(columnIndex11) ? null : cursorB.getString(columnIndex11);
                String string8 = cursorB.isNull(columnIndex12) ? null : cursorB.getString(columnIndex12);
                String string9 = cursorB.isNull(columnIndex13) ? null : cursorB.getString(columnIndex13);
                // updatedAt and active are read as primitives, so SQL NULL comes back as 0, which
                // for active means false.
                long j = cursorB.getLong(columnIndex14);
                // Both branches copy ownerLastName into string; active is true for any nonzero
                // value, for example 2 gives true.
                if (cursorB.getInt(columnIndex15) != 0) {
                    z = true;
                    string = string6;
                } else {
                    string = string6;
                    z = false;
                }
                String string10 = cursorB.isNull(columnIndex16) ? null : cursorB.getString(columnIndex16);
                // topSpammer and userDefined are nullable booleans: NULL stays null, 0 is false
                // and any other integer is true.
                Integer numValueOf = cursorB.isNull(columnIndex17) ? null : Integer.valueOf(cursorB.getInt(columnIndex17));
                Boolean boolValueOf = numValueOf == null ? null : Boolean.valueOf(numValueOf.intValue() != 0);
                Integer numValueOf2 = cursorB.isNull(columnIndex18) ? null : Integer.valueOf(cursorB.getInt(columnIndex18));
                // blockingState goes to parseBlockingState with no null check, unlike the other
                // parsed columns; constructor arguments follow the column order above.
                arrayList.add(new FilterRecord(string2, string3, string4, string5, string, typeParseType, originParseOrigin, severityParseSeverity, blockingCategoryParseCategory, blockingSourceParseSource, string7, string8, string9, j, z, string10, boolValueOf, numValueOf2 != null ? Boolean.valueOf(numValueOf2.intValue() != 0) : null, FilterRecordDao.parseBlockingState(cursorB.getString(columnIndex19))));
            }
            return arrayList;
        } finally {
            // Runs even when mapping throws; release hands the RoomSQLiteQuery back to Room so it
            // must not be used again afterwards.
            cursorB.close();
            this.statement.release();
        }
    }
}
