/*
 * Runs a bound Room query through FilterRecordDao's database and maps each row to a FilterRecord.
 * Column indexes are resolved by name once, then each row is read field by field. Text columns
 * become nullable Strings, enum-like columns are passed as text to FilterRecordDao's static parse
 * helpers, and integer flags become booleans. call() only closes its cursor; the query is released
 * in finalize(), so the same instance can run call() repeatedly for as long as it is reachable.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import app.contact.filter.FilterRecord;

import blocking.BlockingCategory;
import blocking.BlockingSource;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stml.shield.stmlsmscommon.data.model.BlockingState;
import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * This is a raw Callable, so call() returns Object; callers receive an ArrayList of FilterRecord
 * and must cast it.
 */
public final class SpamRecordLoader implements Callable {
   /**
    * Only its __db field is read here, together with its static parse helpers.
    */
   public final FilterRecordDao database;
   /**
    * Held for the loader's whole life and released only when the loader is finalized.
    */
   public final RoomSQLiteQuery query;

   public SpamRecordLoader(final FilterRecordDao database, final RoomSQLiteQuery query) {
      this.database = database;
      this.query = query;
   }

   @Override
   @NonNull
   public final Object call() throws Exception {
      // The cursor opened here is closed in the finally block below even if parsing a row throws;
      // the query itself is left open.
      Cursor cursor = DBUtil.query(this.database.__db, this.query, false);
      ArrayList records;
      try {
         // Each index is looked up by column name before the loop, so rows are read independently
         // of the SELECT's column order.
         int idIndex = CursorUtil.getColumnIndex(cursor, "id");
         int holderFirstNameIndex = CursorUtil.getColumnIndex(cursor, "holderFirstName");
         int holderLastNameIndex = CursorUtil.getColumnIndex(cursor, "holderLastName");
         int ownerFirstNameIndex = CursorUtil.getColumnIndex(cursor, "ownerFirstName");
         int ownerLastNameIndex = CursorUtil.getColumnIndex(cursor, "ownerLastName");
         int typeIndex = CursorUtil.getColumnIndex(cursor, "type");
         int originIndex = CursorUtil.getColumnIndex(cursor, "origin");
         int severityIndex = CursorUtil.getColumnIndex(cursor, "severity");
         int categoryIndex = CursorUtil.getColumnIndex(cursor, "category");
         int sourceIndex = CursorUtil.getColumnIndex(cursor, "source");
         int valueIndex = CursorUtil.getColumnIndex(cursor, "value");
         int normalizedValueIndex = CursorUtil.getColumnIndex(cursor, "normalizedValue");
         int nationalNumberIndex = CursorUtil.getColumnIndex(cursor, "nationalNumber");
         int updatedAtIndex = CursorUtil.getColumnIndex(cursor, "updatedAt");
         int activeIndex = CursorUtil.getColumnIndex(cursor, "active");
         int nameNormalizedIndex = CursorUtil.getColumnIndex(cursor, "nameNormalized");
         int topSpammerIndex = CursorUtil.getColumnIndex(cursor, "topSpammer");
         int userDefinedIndex = CursorUtil.getColumnIndex(cursor, "userDefined");
         int blockingStateIndex = CursorUtil.getColumnIndex(cursor, "blockingState");
         // Presized to the row count; zero rows gives an empty list.
         records = new ArrayList(cursor.getCount());

         while(cursor.moveToNext()) {
            String id;
            // id here is text and may be null.
            if (cursor.isNull(idIndex)) {
               id = null;
            } else {
               id = cursor.getString(idIndex);
            }

            String holderFirstName;
            if (cursor.isNull(holderFirstNameIndex)) {
               holderFirstName = null;
            } else {
               holderFirstName = cursor.getString(holderFirstNameIndex);
            }

            String holderLastName;
            if (cursor.isNull(holderLastNameIndex)) {
               holderLastName = null;
            } else {
               holderLastName = cursor.getString(holderLastNameIndex);
            }

            String ownerFirstName;
            if (cursor.isNull(ownerFirstNameIndex)) {
               ownerFirstName = null;
            } else {
               ownerFirstName = cursor.getString(ownerFirstNameIndex);
            }

            String ownerLastName;
            if (cursor.isNull(ownerLastNameIndex)) {
               ownerLastName = null;
            } else {
               ownerLastName = cursor.getString(ownerLastNameIndex);
            }

            Type type;
            if (cursor.isNull(typeIndex)) {
               type = null;
            } else {
               // Enum-like columns are stored as text and converted by FilterRecordDao's static
               // parsers only when the column is not NULL. A NULL column gives a null field
               // without calling the parser.
               type = FilterRecordDao.parseType(cursor.getString(typeIndex));
            }

            Origin origin;
            if (cursor.isNull(originIndex)) {
               origin = null;
            } else {
               origin = FilterRecordDao.parseOrigin(cursor.getString(originIndex));
            }

            Severity severity;
            if (cursor.isNull(severityIndex)) {
               severity = null;
            } else {
               severity = FilterRecordDao.parseSeverity(cursor.getString(severityIndex));
            }

            BlockingCategory category;
            if (cursor.isNull(categoryIndex)) {
               category = null;
            } else {
               category = FilterRecordDao.parseCategory(cursor.getString(categoryIndex));
            }

            BlockingSource source;
            if (cursor.isNull(sourceIndex)) {
               source = null;
            } else {
               source = FilterRecordDao.parseSource(cursor.getString(sourceIndex));
            }

            String value;
            if (cursor.isNull(valueIndex)) {
               value = null;
            } else {
               value = cursor.getString(valueIndex);
            }

            String normalizedValue;
            if (cursor.isNull(normalizedValueIndex)) {
               normalizedValue = null;
            } else {
               normalizedValue = cursor.getString(normalizedValueIndex);
            }

            String nationalNumber;
            if (cursor.isNull(nationalNumberIndex)) {
               nationalNumber = null;
            } else {
               nationalNumber = cursor.getString(nationalNumberIndex);
            }

            // updatedAt and active are read with no null check; active treats any nonzero integer
            // as true.
            long updatedAt = cursor.getLong(updatedAtIndex);
            boolean active;
            if (cursor.getInt(activeIndex) != 0) {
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

            // topSpammer and userDefined have three states: NULL stays null, 0 becomes false, and
            // any other value, for example 1, becomes true. This lets the record tell an unknown
            // value apart from a no.
            Integer topSpammerValue;
            if (cursor.isNull(topSpammerIndex)) {
               topSpammerValue = null;
            } else {
               topSpammerValue = cursor.getInt(topSpammerIndex);
            }

            Boolean topSpammer;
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

            Boolean userDefined;
            if (userDefinedValue == null) {
               userDefined = null;
            } else {
               userDefined = userDefinedValue.intValue() != 0;
            }

            // blockingState is the only enum column read without an isNull check; its raw string
            // goes straight to parseBlockingState.
            BlockingState blockingState = FilterRecordDao.parseBlockingState(cursor.getString(blockingStateIndex));
            // Argument order must match FilterRecord's parameters. Neighbouring String arguments
            // could be swapped without a compile error.
            records.add(
               new FilterRecord(
                  id, holderFirstName, holderLastName, ownerFirstName, ownerLastName, type, origin, severity, category, source, value, normalizedValue, nationalNumber, updatedAt, active, nameNormalized, topSpammer, userDefined, blockingState
               )
            );
         }
      } finally {
         // Each call frees only its cursor; leaving the query unreleased is what lets call() run
         // again.
         cursor.close();
      }

      return records;
   }

   /**
    * Releases the query to Room when the loader is garbage collected, so the timing depends on the
    * collector and not on when call() finishes.
    */
   @Override
   public final void finalize() {
      this.query.release();
   }
}
