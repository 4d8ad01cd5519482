/*
 * Reads and writes rows of the FILTER_RECORD table through Room, building each SQL string by hand,
 * binding arguments in placeholder order and turning result rows into FilterRecord objects.
 * Queries run in one of three ways: directly on the calling thread with a cursor, as suspending
 * calls handed to CoroutinesRoom.execute together with a row-reading callable, or as a Flow from
 * CoroutinesRoom.createFlow that re-runs its callable when FILTER_RECORD changes. Enum columns are
 * stored as constant names; the static parse methods map them back and sourceToString maps a
 * BlockingSource to the text bound into queries. Every method runs against the single database
 * passed to the constructor and takes its statements from Room's shared query pool.
 */
package app.database.dao;

import kotlin.coroutines.Continuation;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.privatia.shield.core.data.database.StmlDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import blocking.BlockingCategory;
import blocking.BlockingSource;
import app.contact.filter.FilterRecord;
import app.util.QueryBuilderUtil;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import kotlinx.coroutines.flow.Flow;
import stml.shield.stmlsmscommon.data.model.BlockingState;
import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

/**
 * Keeps no mutable state of its own: each query method acquires, binds and runs its own pooled
 * statement, so the only shared pieces are the database and the prebuilt statements set in the
 * constructor.
 */
public final class FilterRecordDao implements ContactQueryDao {
   /**
    * The database every query runs on; the blocking methods first assert they are not inside a
    * suspending Room transaction before querying it.
    */
   public final RoomDatabase __db;
   public final FilterRecordInsertAdapter __insertionAdapterOfFilterRecord;
   /**
    * Prebuilt shared delete statement run by clearCache(); every acquire from it is paired with a
    * release, which clearCache() does in its outer finally block.
    */
   public final DeleteInactiveFilters clearCache;
   public final FilterRecordDeleteAdapter __deletionAdapterOfFilterRecord;

   /**
    * Binds the insert and delete adapters and the shared statements to the given database; the
    * insert adapter also receives this DAO.
    */
   public FilterRecordDao(@NonNull StmlDatabase db) {
      this.__db = db;
      this.__insertionAdapterOfFilterRecord = new FilterRecordInsertAdapter(this, db);
      this.__deletionAdapterOfFilterRecord = new FilterRecordDeleteAdapter(db);
      new UpdateFilterBlockingState(db);
      this.clearCache = new DeleteInactiveFilters(db);
   }

   /**
    * Maps a stored blockingState text back to its enum. Matching is exact and case-sensitive
    * through String.equals, so "blacklisted" throws IllegalArgumentException, and a null argument
    * makes the switch throw NullPointerException. The row readers below call this without a null
    * check, so blockingState must be set in every row they read.
    */
   public static BlockingState parseBlockingState(@NonNull String value) {
      switch (value) {
         case "NOT_SET":
            return BlockingState.NOT_SET;
         case "BLACKLISTED":
            return BlockingState.BLACKLISTED;
         case "WHITELISTED":
            return BlockingState.WHITELISTED;
         default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
   }

   /**
    * Turns a category column text into BlockingCategory. The accepted texts are the same literals
    * 'CALL' and 'SMS' that several WHERE clauses below compare the category column with, so the
    * two must stay in step.
    */
   public static BlockingCategory parseCategory(@NonNull String value) {
      switch (value) {
         case "SMS":
            return BlockingCategory.SMS;
         case "CALL":
            return BlockingCategory.CALL;
         case "EMAIL":
            return BlockingCategory.EMAIL;
         default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
   }

   /**
    * Parses the origin column; any text other than the three listed names, including a different
    * letter case, throws IllegalArgumentException, which ends the row loop of whatever query is
    * reading.
    */
   public static Origin parseOrigin(@NonNull String value) {
      switch (value) {
         case "PERSON":
            return Origin.PERSON;
         case "UNKNOWN":
            return Origin.UNKNOWN;
         case "COMPANY":
            return Origin.COMPANY;
         default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
   }

   /**
    * Same exact-name rule as parseOrigin, for the severity column. UNKNOWN is an accepted stored
    * value here, not a fallback: unrecognised text still throws.
    */
   public static Severity parseSeverity(@NonNull String value) {
      switch (value) {
         case "AVERAGE":
            return Severity.AVERAGE;
         case "UNKNOWN":
            return Severity.UNKNOWN;
         case "DANGEROUS":
            return Severity.DANGEROUS;
         default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
   }

   /**
    * Converts a BlockingSource to the text stored in the source column by switching on the
    * constant's ordinal, not its name. The result is only right while BlockingSource declares its
    * constants in the listed order: ordinal 0 gives CALLER_NUMBER, ordinal 2 gives SMS_TEXT.
    * Reordering or inserting a constant shifts the mapping, an ordinal above 7 throws
    * IllegalArgumentException, and a null source throws NullPointerException on ordinal().
    */
   public static String sourceToString(@NonNull BlockingSource source) {
      switch (source.ordinal()) {
         case 0:
            return "CALLER_NUMBER";
         case 1:
            return "SMS_SENDER";
         case 2:
            return "SMS_TEXT";
         case 3:
            return "EMAIL_SENDER";
         case 4:
            return "EMAIL_SUBJECT";
         case 5:
            return "EMAIL_TEXT";
         case 6:
            return "EMAIL_URL";
         case 7:
            return "EMAIL_IP_ADDRESS";
         default:
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + source);
      }
   }

   /**
    * Inverse of sourceToString, but matched by name instead of ordinal, so a round trip such as
    * parseSource("EMAIL_URL") then sourceToString gives "EMAIL_URL" back only while the ordinal
    * table above agrees with these names.
    */
   public static BlockingSource parseSource(@NonNull String value) {
      switch (value) {
         case "CALLER_NUMBER":
            return BlockingSource.CALLER_NUMBER;
         case "SMS_SENDER":
            return BlockingSource.SMS_SENDER;
         case "EMAIL_URL":
            return BlockingSource.EMAIL_URL;
         case "SMS_TEXT":
            return BlockingSource.SMS_TEXT;
         case "EMAIL_IP_ADDRESS":
            return BlockingSource.EMAIL_IP_ADDRESS;
         case "EMAIL_SENDER":
            return BlockingSource.EMAIL_SENDER;
         case "EMAIL_SUBJECT":
            return BlockingSource.EMAIL_SUBJECT;
         case "EMAIL_TEXT":
            return BlockingSource.EMAIL_TEXT;
         default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
   }

   // The names the row readers (BlockingEntryQuery, BlockingEntryListQuery) call the parsers by.
   public static Type toType(@NonNull String value) { return parseType(value); }
   public static Origin toOrigin(@NonNull String value) { return parseOrigin(value); }
   public static Severity toSeverity(@NonNull String value) { return parseSeverity(value); }
   public static BlockingCategory toCategory(@NonNull String value) { return parseCategory(value); }
   public static BlockingSource toSource(@NonNull String value) { return parseSource(value); }
   public static BlockingState toBlockingState(@NonNull String value) { return parseBlockingState(value); }

   /**
    * Parses the type column by exact name; SCAM, SURVEY, SALES and OTHER are the only accepted
    * texts, and anything else throws IllegalArgumentException.
    */
   public static Type parseType(@NonNull String value) {
      switch (value) {
         case "SURVEY":
            return Type.SURVEY;
         case "SCAM":
            return Type.SCAM;
         case "OTHER":
            return Type.OTHER;
         case "SALES":
            return Type.SALES;
         default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
   }

   /**
    * Suspending count of rows flagged topSpammer = 1. The statement takes no arguments, the count
    * comes back through the continuation from ScalarIntQuery, and this method does not release the
    * pooled statement itself.
    */
   @Override
   public final Object getBlockingRecords(Continuation completion) {
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) from FILTER_RECORD where topSpammer = 1", 0);
      // A fresh CancellationSignal per call lets Room cancel the running query when the calling
      // coroutine is cancelled.
      CancellationSignal signal = new CancellationSignal();
      ScalarIntQuery callable = new ScalarIntQuery(this, _statement);
      return CoroutinesRoom.execute(this.__db, false, signal, callable, completion);
   }

   /**
    * Suspending count of every row in FILTER_RECORD with no filter, read through
    * ScalarIntQueryWithRelease rather than the reader getBlockingRecords uses.
    */
   @Override
   public final Object getContactsBySource(Continuation completion) {
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) from FILTER_RECORD", 0);
      CancellationSignal signal = new CancellationSignal();
      ScalarIntQueryWithRelease callable = new ScalarIntQueryWithRelease(this, _statement);
      return CoroutinesRoom.execute(this.__db, false, signal, callable, completion);
   }

   /**
    * Blocking lookup of CALL and SMS rows whose value equals one of the given strings. The IN list
    * gets one placeholder per set element, so three values yield "value in (?,?,?)" and three
    * bound arguments.
    */
   @Override
   public final ArrayList<FilterRecord> filterNumbers(HashSet values) {
      StringBuilder builder = new StringBuilder("SELECT * FROM FILTER_RECORD WHERE (category = 'CALL' OR category = 'SMS') AND  value in (");
      int size = values.size();
      // StringUtil appends size comma-separated question marks and nothing else; the closing
      // parenthesis comes from the next line. An empty set leaves "in ()" with zero arguments.
      StringUtil.appendPlaceholders(builder, size);
      String sql = builder.append(")").toString();
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      // The argument count must equal the placeholders just written; acquire takes a pooled query
      // sized for it, and release in the finally block returns it to the pool.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, size);
      int _argIndex = 1;
      // Arguments are bound from index 1 in set iteration order, which does not matter for IN. A
      // null element is bound as NULL, and since NULL never compares equal in SQL it matches no
      // row.
      for (String item : (HashSet<String>) values) {
         if (item == null) {
            _statement.bindNull(_argIndex);
         } else {
            _statement.bindString(_argIndex, item);
         }
         _argIndex++;
      }
      RoomDatabase db = this.__db;
      db.assertNotSuspendingTransaction();
      // Runs the query on the calling thread and returns a cursor that must be closed; the try
      // block starts right after so the finally always closes it.
      Cursor _cursor = DBUtil.query(db, _statement, false);
      ArrayList<FilterRecord> result;
      try {
         // Column positions are resolved once by name before the loop, so the per-row reads below
         // use plain indexes and do not depend on the column order that SELECT * returns.
         int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
         int _cursorIndexOfHolderFirstName = CursorUtil.getColumnIndex(_cursor, "holderFirstName");
         int _cursorIndexOfHolderLastName = CursorUtil.getColumnIndex(_cursor, "holderLastName");
         int _cursorIndexOfOwnerFirstName = CursorUtil.getColumnIndex(_cursor, "ownerFirstName");
         int _cursorIndexOfOwnerLastName = CursorUtil.getColumnIndex(_cursor, "ownerLastName");
         int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
         int _cursorIndexOfOrigin = CursorUtil.getColumnIndex(_cursor, "origin");
         int _cursorIndexOfSeverity = CursorUtil.getColumnIndex(_cursor, "severity");
         int _cursorIndexOfCategory = CursorUtil.getColumnIndex(_cursor, "category");
         int _cursorIndexOfSource = CursorUtil.getColumnIndex(_cursor, "source");
         int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
         int _cursorIndexOfNormalizedValue = CursorUtil.getColumnIndex(_cursor, "normalizedValue");
         int _cursorIndexOfNationalNumber = CursorUtil.getColumnIndex(_cursor, "nationalNumber");
         int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updatedAt");
         int _cursorIndexOfActive = CursorUtil.getColumnIndex(_cursor, "active");
         int _cursorIndexOfNameNormalized = CursorUtil.getColumnIndex(_cursor, "nameNormalized");
         int _cursorIndexOfTopSpammer = CursorUtil.getColumnIndex(_cursor, "topSpammer");
         int _cursorIndexOfUserDefined = CursorUtil.getColumnIndex(_cursor, "userDefined");
         int _cursorIndexOfBlockingState = CursorUtil.getColumnIndex(_cursor, "blockingState");
         // Sizing the list to the cursor row count avoids regrowth; when nothing matches the
         // result is an empty list, never null.
         result = new ArrayList<>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            String id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            String holderFirstName = _cursor.isNull(_cursorIndexOfHolderFirstName) ? null : _cursor.getString(_cursorIndexOfHolderFirstName);
            String holderLastName = _cursor.isNull(_cursorIndexOfHolderLastName) ? null : _cursor.getString(_cursorIndexOfHolderLastName);
            String ownerFirstName = _cursor.isNull(_cursorIndexOfOwnerFirstName) ? null : _cursor.getString(_cursorIndexOfOwnerFirstName);
            String ownerLastName = _cursor.isNull(_cursorIndexOfOwnerLastName) ? null : _cursor.getString(_cursorIndexOfOwnerLastName);
            // Enum columns are nullable: SQL NULL becomes a null field, while any non-null text
            // goes through the exact-name parsers, which throw on unknown text. Such a throw
            // leaves the loop, and the finally block still closes the cursor and releases the
            // statement before the exception reaches the caller.
            Type type = _cursor.isNull(_cursorIndexOfType) ? null : parseType(_cursor.getString(_cursorIndexOfType));
            Origin origin = _cursor.isNull(_cursorIndexOfOrigin) ? null : parseOrigin(_cursor.getString(_cursorIndexOfOrigin));
            Severity severity = _cursor.isNull(_cursorIndexOfSeverity) ? null : parseSeverity(_cursor.getString(_cursorIndexOfSeverity));
            BlockingCategory category = _cursor.isNull(_cursorIndexOfCategory) ? null : parseCategory(_cursor.getString(_cursorIndexOfCategory));
            BlockingSource recordSource = _cursor.isNull(_cursorIndexOfSource) ? null : parseSource(_cursor.getString(_cursorIndexOfSource));
            String recordValue = _cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue);
            String normalizedValue = _cursor.isNull(_cursorIndexOfNormalizedValue) ? null : _cursor.getString(_cursorIndexOfNormalizedValue);
            String nationalNumber;
            if (_cursor.isNull(_cursorIndexOfNationalNumber)) {
               nationalNumber = null;
            } else {
               nationalNumber = _cursor.getString(_cursorIndexOfNationalNumber);
            }
            // updatedAt and active are read without a NULL check. active becomes true for any
            // non-zero integer, so 1 and 5 both give true and 0 gives false.
            long updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            boolean active = _cursor.getInt(_cursorIndexOfActive) != 0;
            String nameNormalized;
            if (_cursor.isNull(_cursorIndexOfNameNormalized)) {
               nameNormalized = null;
            } else {
               nameNormalized = _cursor.getString(_cursorIndexOfNameNormalized);
            }
            // topSpammer and userDefined are three-valued: NULL stays null, 0 becomes false, and
            // any other integer, for example 2, becomes true.
            Integer topSpammerValue;
            if (_cursor.isNull(_cursorIndexOfTopSpammer)) {
               topSpammerValue = null;
            } else {
               topSpammerValue = _cursor.getInt(_cursorIndexOfTopSpammer);
            }
            Boolean topSpammer;
            if (topSpammerValue == null) {
               topSpammer = null;
            } else {
               topSpammer = topSpammerValue.intValue() != 0;
            }
            Integer userDefinedValue;
            if (_cursor.isNull(_cursorIndexOfUserDefined)) {
               userDefinedValue = null;
            } else {
               userDefinedValue = _cursor.getInt(_cursorIndexOfUserDefined);
            }
            Boolean userDefined = null;
            if (userDefinedValue != null) {
               userDefined = userDefinedValue.intValue() != 0;
            }
            // blockingState is the one enum column parsed with no NULL check, so every row read
            // here must carry a blockingState text.
            BlockingState blockingState = parseBlockingState(_cursor.getString(_cursorIndexOfBlockingState));
            result.add(new FilterRecord(id, holderFirstName, holderLastName, ownerFirstName, ownerLastName, type, origin, severity, category, recordSource, recordValue, normalizedValue, nationalNumber, updatedAt, active, nameNormalized, topSpammer, userDefined, blockingState));
         }
      } finally {
         // Runs whether the loop finished or a parser threw: closes the cursor first, then returns
         // the pooled statement so later acquire calls can reuse it.
         _cursor.close();
         _statement.release();
      }
      return result;
   }

   /**
    * Blocking check over CALL and SMS rows with topSpammer = 1 whose value or normalizedValue is
    * one of the given strings. It returns true when the count is non-zero, that is when at least
    * one such row exists, and false for a zero count or an empty cursor.
    */
   @Override
   public final boolean allExist(ArrayList updatedRecords) {
      // The clause is built in three pieces: this prefix opens the value list, the first helper
      // call adds its placeholders and opens the normalizedValue list, and the second adds more
      // placeholders and closes with the topSpammer filter.
      StringBuilder builder = new StringBuilder("SELECT count(*) FROM FILTER_RECORD WHERE (category = 'SMS' OR category = 'CALL') AND (value in (");
      int valueCount = QueryBuilderUtil.appendPlaceholders(updatedRecords, builder, ") or normalizedValue in (");
      int normalizedCount = QueryBuilderUtil.appendPlaceholders(updatedRecords, builder, ")) AND topSpammer = 1");
      String sql = builder.toString();
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      // Total slots are the two helper counts added; for two strings that is 2 + 2 = 4, with the
      // value list in slots 1 and 2 and the normalizedValue list in 3 and 4. The loops below bind
      // one slot per list element, so each count has to equal the list size.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, normalizedCount + valueCount);
      Iterator iterator = updatedRecords.iterator();
      int _argIndex = 1;
      // First pass fills the value list from slot 1; each element is cast to String, so the list
      // must hold only strings or nulls or the cast throws ClassCastException.
      while (iterator.hasNext()) {
         String item = (String) iterator.next();
         if (item == null) {
            _statement.bindNull(_argIndex);
         } else {
            _statement.bindString(_argIndex, item);
         }
         _argIndex++;
      }
      // The same values are bound a second time for the normalizedValue clause.
      int _normalizedIndex = valueCount + 1;
      for (String item : (ArrayList<String>) updatedRecords) {
         if (item == null) {
            _statement.bindNull(_normalizedIndex);
         } else {
            _statement.bindString(_normalizedIndex, item);
         }
         _normalizedIndex++;
      }
      RoomDatabase db = this.__db;
      db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(db, _statement, false);
      try {
         // count(*) yields one row, so moveToFirst normally succeeds; the false branch only covers
         // an empty cursor.
         return _cursor.moveToFirst() ? _cursor.getInt(0) != 0 : false;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Observable total row count. The Flow runs CountFlowCallable when collected and again each
    * time Room reports FILTER_RECORD as changed; the statement is acquired once here and shared by
    * every run of that Flow.
    */
   @Override
   public final Flow getCount() {
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) from FILTER_RECORD", 0);
      String[] tables = {"FILTER_RECORD"};
      CountFlowCallable callable = new CountFlowCallable(this, _statement);
      return CoroutinesRoom.createFlow(this.__db, false, tables, callable);
   }

   /**
    * Blocking prefix search over the four name columns: a row matches when ownerLastName,
    * ownerFirstName, holderFirstName or holderLastName starts with the given text. SQLite's
    * default LIKE ignores ASCII case, so "jo" matches "John". A null value makes every pattern
    * NULL so no row matches, while an empty string makes the pattern '%', which matches every
    * non-null name.
    */
   @Override
   public final ArrayList<FilterRecord> findByName(String value) {
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FILTER_RECORD WHERE ownerLastName LIKE ?||'%' OR ownerFirstName  LIKE ?||'%' OR holderFirstName  LIKE ?||'%' OR holderLastName  LIKE ?||'%'", 4);
      // The same text is bound to all four placeholders, in the order the columns appear in the
      // SQL.
      if (value == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, value);
      }
      if (value == null) {
         _statement.bindNull(2);
      } else {
         _statement.bindString(2, value);
      }
      if (value == null) {
         _statement.bindNull(3);
      } else {
         _statement.bindString(3, value);
      }
      if (value == null) {
         _statement.bindNull(4);
      } else {
         _statement.bindString(4, value);
      }
      RoomDatabase db = this.__db;
      db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(db, _statement, false);
      ArrayList<FilterRecord> result;
      // Row mapping is the same as in filterNumbers: nullable strings and enums, three-valued
      // topSpammer and userDefined, and a blockingState that must be present.
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
         int _cursorIndexOfHolderFirstName = CursorUtil.getColumnIndex(_cursor, "holderFirstName");
         int _cursorIndexOfHolderLastName = CursorUtil.getColumnIndex(_cursor, "holderLastName");
         int _cursorIndexOfOwnerFirstName = CursorUtil.getColumnIndex(_cursor, "ownerFirstName");
         int _cursorIndexOfOwnerLastName = CursorUtil.getColumnIndex(_cursor, "ownerLastName");
         int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
         int _cursorIndexOfOrigin = CursorUtil.getColumnIndex(_cursor, "origin");
         int _cursorIndexOfSeverity = CursorUtil.getColumnIndex(_cursor, "severity");
         int _cursorIndexOfCategory = CursorUtil.getColumnIndex(_cursor, "category");
         int _cursorIndexOfSource = CursorUtil.getColumnIndex(_cursor, "source");
         int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
         int _cursorIndexOfNormalizedValue = CursorUtil.getColumnIndex(_cursor, "normalizedValue");
         int _cursorIndexOfNationalNumber = CursorUtil.getColumnIndex(_cursor, "nationalNumber");
         int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updatedAt");
         int _cursorIndexOfActive = CursorUtil.getColumnIndex(_cursor, "active");
         int _cursorIndexOfNameNormalized = CursorUtil.getColumnIndex(_cursor, "nameNormalized");
         int _cursorIndexOfTopSpammer = CursorUtil.getColumnIndex(_cursor, "topSpammer");
         int _cursorIndexOfUserDefined = CursorUtil.getColumnIndex(_cursor, "userDefined");
         int _cursorIndexOfBlockingState = CursorUtil.getColumnIndex(_cursor, "blockingState");
         result = new ArrayList<>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            String id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            String holderFirstName = _cursor.isNull(_cursorIndexOfHolderFirstName) ? null : _cursor.getString(_cursorIndexOfHolderFirstName);
            String holderLastName = _cursor.isNull(_cursorIndexOfHolderLastName) ? null : _cursor.getString(_cursorIndexOfHolderLastName);
            String ownerFirstName = _cursor.isNull(_cursorIndexOfOwnerFirstName) ? null : _cursor.getString(_cursorIndexOfOwnerFirstName);
            String ownerLastName = _cursor.isNull(_cursorIndexOfOwnerLastName) ? null : _cursor.getString(_cursorIndexOfOwnerLastName);
            Type type = _cursor.isNull(_cursorIndexOfType) ? null : parseType(_cursor.getString(_cursorIndexOfType));
            Origin origin = _cursor.isNull(_cursorIndexOfOrigin) ? null : parseOrigin(_cursor.getString(_cursorIndexOfOrigin));
            Severity severity = _cursor.isNull(_cursorIndexOfSeverity) ? null : parseSeverity(_cursor.getString(_cursorIndexOfSeverity));
            BlockingCategory category = _cursor.isNull(_cursorIndexOfCategory) ? null : parseCategory(_cursor.getString(_cursorIndexOfCategory));
            BlockingSource recordSource = _cursor.isNull(_cursorIndexOfSource) ? null : parseSource(_cursor.getString(_cursorIndexOfSource));
            String recordValue = _cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue);
            String normalizedValue = _cursor.isNull(_cursorIndexOfNormalizedValue) ? null : _cursor.getString(_cursorIndexOfNormalizedValue);
            String nationalNumber;
            if (_cursor.isNull(_cursorIndexOfNationalNumber)) {
               nationalNumber = null;
            } else {
               nationalNumber = _cursor.getString(_cursorIndexOfNationalNumber);
            }
            long updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            boolean active = _cursor.getInt(_cursorIndexOfActive) != 0;
            String nameNormalized;
            if (_cursor.isNull(_cursorIndexOfNameNormalized)) {
               nameNormalized = null;
            } else {
               nameNormalized = _cursor.getString(_cursorIndexOfNameNormalized);
            }
            Integer topSpammerValue;
            if (_cursor.isNull(_cursorIndexOfTopSpammer)) {
               topSpammerValue = null;
            } else {
               topSpammerValue = _cursor.getInt(_cursorIndexOfTopSpammer);
            }
            Boolean topSpammer;
            if (topSpammerValue == null) {
               topSpammer = null;
            } else {
               topSpammer = topSpammerValue.intValue() != 0;
            }
            Integer userDefinedValue;
            if (_cursor.isNull(_cursorIndexOfUserDefined)) {
               userDefinedValue = null;
            } else {
               userDefinedValue = _cursor.getInt(_cursorIndexOfUserDefined);
            }
            Boolean userDefined = null;
            if (userDefinedValue != null) {
               userDefined = userDefinedValue.intValue() != 0;
            }
            BlockingState blockingState = parseBlockingState(_cursor.getString(_cursorIndexOfBlockingState));
            result.add(new FilterRecord(id, holderFirstName, holderLastName, ownerFirstName, ownerLastName, type, origin, severity, category, recordSource, recordValue, normalizedValue, nationalNumber, updatedAt, active, nameNormalized, topSpammer, userDefined, blockingState));
         }
      } finally {
         _cursor.close();
         _statement.release();
      }
      return result;
   }

   /**
    * Suspending lookup of CALL and SMS rows whose value or normalizedValue is one of the given
    * strings; it builds and runs a SELECT only. The SQL is built as in allExist without the
    * topSpammer filter, and the rows are read by NumberRecordLoader.
    */
   @Override
   public final Object insertRecords(ArrayList records, Continuation completion) {
      StringBuilder builder = new StringBuilder("SELECT * FROM FILTER_RECORD WHERE (category = 'SMS' OR category = 'CALL') AND (value in (");
      int valueCount = QueryBuilderUtil.appendPlaceholders(records, builder, ") OR normalizedValue in (");
      int normalizedCount = QueryBuilderUtil.appendPlaceholders(records, builder, "))");
      String sql = builder.toString();
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      // The slot total is the value count plus the normalizedValue count, the same split as in
      // allExist.
      RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(sql, normalizedCount + valueCount);
      Iterator iterator = records.iterator();
      int _argIndex = 1;
      while (iterator.hasNext()) {
         String item = (String) iterator.next();
         if (item == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, item);
         }
         _argIndex++;
      }
      // Second pass binds the same strings again, starting right after the last value slot.
      int _normalizedIndex = valueCount + 1;
      for (String item : (ArrayList<String>) records) {
         if (item == null) {
            _stmt.bindNull(_normalizedIndex);
         } else {
            _stmt.bindString(_normalizedIndex, item);
         }
         _normalizedIndex++;
      }
      CancellationSignal signal = new CancellationSignal();
      NumberRecordLoader callable = new NumberRecordLoader(this, _stmt);
      // Room runs the callable away from the caller and delivers its result through the
      // continuation; the returned Object is either that result or Kotlin's suspension marker.
      return CoroutinesRoom.execute(this.__db, false, signal, callable, completion);
   }

   /**
    * Blocking read of the newest updatedAt: rows are sorted descending and limited to one.
    */
   @Override
   public final Long getLastUpdateTime() {
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT updatedAt FROM FILTER_RECORD ORDER BY updatedAt desc limit 1", 0);
      RoomDatabase db = this.__db;
      db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(db, _statement, false);
      try {
         // Returns null both for an empty table and for a top row whose updatedAt is NULL;
         // otherwise the value boxed as Long, so rows holding 100 and 250 give 250.
         return _cursor.moveToFirst() && !_cursor.isNull(0) ? Long.valueOf(_cursor.getLong(0)) : null;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Blocking count of rows whose source column equals the query argument and whose stored value
    * occurs anywhere inside key. The parameters play these roles as bound: query fills the source
    * slot, key is the text being searched.
    */
   @Override
   public final int countMatches(String key, String query) {
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      // '%'||value||'%' turns each stored value into a contains-pattern, so stored "win" matches
      // key "you win now". Any % or _ inside a stored value acts as a LIKE wildcard rather than a
      // literal character.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from FILTER_RECORD where source = ? AND ? LIKE '%'||value||'%'", 2);
      if (query == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, query);
      }
      _statement.bindString(2, key);
      RoomDatabase db = this.__db;
      db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(db, _statement, false);
      try {
         // count(*) gives one row; 0 is returned only if the cursor is empty.
         return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Suspending lookup of rows whose source equals the text of value and whose stored value equals
    * the source argument exactly. Only a SELECT is issued; the rows come back through
    * FilterRecordLoader.
    */
   @Override
   public final Object updateBlockingState(String source, BlockingSource value, Continuation completion) {
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from FILTER_RECORD where source = ? AND value = ?", 2);
      // The enum goes into slot 1 and the string into slot 2, matching source = ? AND value = ? in
      // the SQL, although the method declares the parameters the other way round.
      _statement.bindString(1, sourceToString(value));
      if (source == null) {
         _statement.bindNull(2);
      } else {
         _statement.bindString(2, source);
      }
      CancellationSignal signal = new CancellationSignal();
      FilterRecordLoader callable = new FilterRecordLoader(this, _statement);
      return CoroutinesRoom.execute(this.__db, false, signal, callable, completion);
   }

   /**
    * Suspending write of all given records through UpsertRecordsCallable. The true flag makes Room
    * run the callable inside a transaction, so an exception partway through rolls back the whole
    * batch; no cancellation signal is passed here.
    */
   @Override
   public final Object upsertAll(FilterRecord[] filterRecords, Continuation completion) {
      UpsertRecordsCallable callable = new UpsertRecordsCallable(this, filterRecords);
      return CoroutinesRoom.execute(this.__db, true, callable, completion);
   }

   /**
    * Blocking run of the shared delete statement inside its own transaction; it returns nothing,
    * so the number of deleted rows is not reported.
    */
   @Override
   public final void clearCache() {
      RoomDatabase db = this.__db;
      db.assertNotSuspendingTransaction();
      SharedSQLiteStatement statement = this.clearCache;
      // Takes the compiled statement from the shared holder; it goes back in the outer finally
      // even if starting the transaction fails.
      SupportSQLiteStatement _stmt = statement.acquire();
      try {
         // setTransactionSuccessful only runs after the delete returns, so if the delete throws,
         // endTransaction rolls it back.
         db.beginTransaction();
         try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
         } finally {
            db.endTransaction();
         }
      } finally {
         statement.release(_stmt);
      }
   }

   /**
    * Suspending lookup of rows with the given source whose value is in the set; only a SELECT
    * runs, and FilterRecordLoader reads the rows.
    */
   @Override
   public final Object updateByNumbers(HashSet value, BlockingSource source, Continuation completion) {
      StringBuilder builder = new StringBuilder("SELECT * FROM FILTER_RECORD where source = ? AND value in (");
      int size = value.size();
      StringUtil.appendPlaceholders(builder, size);
      String sql = builder.append(")").toString();
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      // One extra slot for the source comes before the list, so a set of 3 numbers gives 4
      // arguments: slot 1 holds the source text and slots 2 to 4 the numbers.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, size + 1);
      _statement.bindString(1, sourceToString(source));
      int _argIndex = 2;
      for (String item : (HashSet<String>) value) {
         if (item == null) {
            _statement.bindNull(_argIndex);
         } else {
            _statement.bindString(_argIndex, item);
         }
         _argIndex++;
      }
      CancellationSignal signal = new CancellationSignal();
      FilterRecordLoader callable = new FilterRecordLoader(this, _statement);
      return CoroutinesRoom.execute(this.__db, false, signal, callable, completion);
   }

   /**
    * Suspending form of filterNumbers: same SQL and binding, but the rows are read by
    * NumberRecordLoader through Room's coroutine executor instead of inline.
    */
   @Override
   public final Object findByNumbers(HashSet values, Continuation completion) {
      StringBuilder builder = new StringBuilder("SELECT * FROM FILTER_RECORD WHERE (category = 'CALL' OR category = 'SMS') AND  value in (");
      int size = values.size();
      StringUtil.appendPlaceholders(builder, size);
      String sql = builder.append(")").toString();
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, size);
      int _argIndex = 1;
      for (String item : (HashSet<String>) values) {
         if (item == null) {
            _statement.bindNull(_argIndex);
         } else {
            _statement.bindString(_argIndex, item);
         }
         _argIndex++;
      }
      CancellationSignal signal = new CancellationSignal();
      NumberRecordLoader callable = new NumberRecordLoader(this, _statement);
      return CoroutinesRoom.execute(this.__db, false, signal, callable, completion);
   }

   /**
    * Blocking search for email rows matching any of six rules, newest first: sender equal to a
    * stored value; email text, subject or body containing a stored value; sender equal to, or
    * normalized sender containing, a stored value; or a stored value equal to one of the urls.
    * Each rule checks the source column first, so a stored value is only compared with the input
    * tied to the source it was saved under.
    */
   @Override
   public final ArrayList<FilterRecord> queryEmailRecords(String senderAddress, String normalizedSenderAddress, String email, String subject, List urls, String text, BlockingSource emailSource, BlockingSource subjectSource, BlockingSource senderSource, BlockingSource textSource, BlockingSource urlSource) {
      StringBuilder builder = new StringBuilder("SELECT * FROM FILTER_RECORD WHERE (source = ? AND value = ?) OR (source = ? AND ? LIKE '%'||value||'%') OR (source = ? AND ? LIKE '%'||value||'%' ) OR (source = ? AND ? LIKE '%'||value||'%') OR (source = ? AND (value = ? OR ? LIKE '%'||value||'%')) OR (source = ? AND value in (");
      int size = urls.size();
      StringUtil.appendPlaceholders(builder, size);
      // ORDER BY updatedAt DESC puts the most recently updated match first in the returned list.
      String sql = builder.append(")) ORDER BY updatedAt DESC").toString();
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, size + 12);
      // Twelve fixed parameters precede the list of urls.
      _statement.bindString(1, sourceToString(senderSource));
      if (senderAddress == null) {
         _statement.bindNull(2);
      } else {
         _statement.bindString(2, senderAddress);
      }
      _statement.bindString(3, sourceToString(emailSource));
      if (email == null) {
         _statement.bindNull(4);
      } else {
         _statement.bindString(4, email);
      }
      _statement.bindString(5, sourceToString(subjectSource));
      if (subject == null) {
         _statement.bindNull(6);
      } else {
         _statement.bindString(6, subject);
      }
      _statement.bindString(7, sourceToString(textSource));
      if (text == null) {
         _statement.bindNull(8);
      } else {
         _statement.bindString(8, text);
      }
      // Slots 9 to 11 belong to the fifth rule, which reuses senderSource and senderAddress, so
      // the sender is tested by equality under both rules and also by containment against
      // normalizedSenderAddress.
      _statement.bindString(9, sourceToString(senderSource));
      if (senderAddress == null) {
         _statement.bindNull(10);
      } else {
         _statement.bindString(10, senderAddress);
      }
      if (normalizedSenderAddress == null) {
         _statement.bindNull(11);
      } else {
         _statement.bindString(11, normalizedSenderAddress);
      }
      _statement.bindString(12, sourceToString(urlSource));
      // The url list starts at slot 13, so two urls take slots 13 and 14, the last of the size +
      // 12 slots acquired above.
      int _argIndex = 13;
      for (String item : (List<String>) urls) {
         if (item == null) {
            _statement.bindNull(_argIndex);
         } else {
            _statement.bindString(_argIndex, item);
         }
         _argIndex++;
      }
      RoomDatabase db = this.__db;
      db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(db, _statement, false);
      ArrayList<FilterRecord> result;
      // Rows map to FilterRecord exactly as in filterNumbers, including the exception path through
      // the finally block.
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
         int _cursorIndexOfHolderFirstName = CursorUtil.getColumnIndex(_cursor, "holderFirstName");
         int _cursorIndexOfHolderLastName = CursorUtil.getColumnIndex(_cursor, "holderLastName");
         int _cursorIndexOfOwnerFirstName = CursorUtil.getColumnIndex(_cursor, "ownerFirstName");
         int _cursorIndexOfOwnerLastName = CursorUtil.getColumnIndex(_cursor, "ownerLastName");
         int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
         int _cursorIndexOfOrigin = CursorUtil.getColumnIndex(_cursor, "origin");
         int _cursorIndexOfSeverity = CursorUtil.getColumnIndex(_cursor, "severity");
         int _cursorIndexOfCategory = CursorUtil.getColumnIndex(_cursor, "category");
         int _cursorIndexOfSource = CursorUtil.getColumnIndex(_cursor, "source");
         int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
         int _cursorIndexOfNormalizedValue = CursorUtil.getColumnIndex(_cursor, "normalizedValue");
         int _cursorIndexOfNationalNumber = CursorUtil.getColumnIndex(_cursor, "nationalNumber");
         int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updatedAt");
         int _cursorIndexOfActive = CursorUtil.getColumnIndex(_cursor, "active");
         int _cursorIndexOfNameNormalized = CursorUtil.getColumnIndex(_cursor, "nameNormalized");
         int _cursorIndexOfTopSpammer = CursorUtil.getColumnIndex(_cursor, "topSpammer");
         int _cursorIndexOfUserDefined = CursorUtil.getColumnIndex(_cursor, "userDefined");
         int _cursorIndexOfBlockingState = CursorUtil.getColumnIndex(_cursor, "blockingState");
         result = new ArrayList<>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            String id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            String holderFirstName = _cursor.isNull(_cursorIndexOfHolderFirstName) ? null : _cursor.getString(_cursorIndexOfHolderFirstName);
            String holderLastName = _cursor.isNull(_cursorIndexOfHolderLastName) ? null : _cursor.getString(_cursorIndexOfHolderLastName);
            String ownerFirstName = _cursor.isNull(_cursorIndexOfOwnerFirstName) ? null : _cursor.getString(_cursorIndexOfOwnerFirstName);
            String ownerLastName = _cursor.isNull(_cursorIndexOfOwnerLastName) ? null : _cursor.getString(_cursorIndexOfOwnerLastName);
            Type type = _cursor.isNull(_cursorIndexOfType) ? null : parseType(_cursor.getString(_cursorIndexOfType));
            Origin origin = _cursor.isNull(_cursorIndexOfOrigin) ? null : parseOrigin(_cursor.getString(_cursorIndexOfOrigin));
            Severity severity = _cursor.isNull(_cursorIndexOfSeverity) ? null : parseSeverity(_cursor.getString(_cursorIndexOfSeverity));
            BlockingCategory category = _cursor.isNull(_cursorIndexOfCategory) ? null : parseCategory(_cursor.getString(_cursorIndexOfCategory));
            BlockingSource recordSource = _cursor.isNull(_cursorIndexOfSource) ? null : parseSource(_cursor.getString(_cursorIndexOfSource));
            String recordValue = _cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue);
            String normalizedValue = _cursor.isNull(_cursorIndexOfNormalizedValue) ? null : _cursor.getString(_cursorIndexOfNormalizedValue);
            String nationalNumber;
            if (_cursor.isNull(_cursorIndexOfNationalNumber)) {
               nationalNumber = null;
            } else {
               nationalNumber = _cursor.getString(_cursorIndexOfNationalNumber);
            }
            long updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            boolean active = _cursor.getInt(_cursorIndexOfActive) != 0;
            String nameNormalized;
            if (_cursor.isNull(_cursorIndexOfNameNormalized)) {
               nameNormalized = null;
            } else {
               nameNormalized = _cursor.getString(_cursorIndexOfNameNormalized);
            }
            Integer topSpammerValue;
            if (_cursor.isNull(_cursorIndexOfTopSpammer)) {
               topSpammerValue = null;
            } else {
               topSpammerValue = _cursor.getInt(_cursorIndexOfTopSpammer);
            }
            Boolean topSpammer;
            if (topSpammerValue == null) {
               topSpammer = null;
            } else {
               topSpammer = topSpammerValue.intValue() != 0;
            }
            Integer userDefinedValue;
            if (_cursor.isNull(_cursorIndexOfUserDefined)) {
               userDefinedValue = null;
            } else {
               userDefinedValue = _cursor.getInt(_cursorIndexOfUserDefined);
            }
            Boolean userDefined = null;
            if (userDefinedValue != null) {
               userDefined = userDefinedValue.intValue() != 0;
            }
            BlockingState blockingState = parseBlockingState(_cursor.getString(_cursorIndexOfBlockingState));
            result.add(new FilterRecord(id, holderFirstName, holderLastName, ownerFirstName, ownerLastName, type, origin, severity, category, recordSource, recordValue, normalizedValue, nationalNumber, updatedAt, active, nameNormalized,
                    topSpammer, userDefined, blockingState));
         }
      } finally {
         _cursor.close();
         _statement.release();
      }
      return result;
   }

   /**
    * Observable list of at most five topSpammer rows for one source, newest first. GROUP BY value
    * folds rows sharing a value into one result row, and which of those rows supplies the other
    * columns is not fixed by this query.
    */
   @Override
   public final Flow observeBySource(BlockingSource source) {
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FILTER_RECORD WHERE topSpammer = 1 AND source = ? group by value order by updatedAt desc limit ?", 2);
      _statement.bindString(1, sourceToString(source));
      // The row limit is a bound argument fixed at 5 here rather than part of the SQL text.
      _statement.bindLong(2, 5);
      String[] tables = {"FILTER_RECORD"};
      SpamRecordLoader callable = new SpamRecordLoader(this, _statement);
      // The Flow re-runs SpamRecordLoader with this same bound statement whenever FILTER_RECORD
      // changes, so the source and the limit stay as bound for the life of the Flow.
      return CoroutinesRoom.createFlow(this.__db, false, tables, callable);
   }

   /**
    * Observable CALL and SMS rows whose value or normalizedValue is in the list; placeholder
    * building and the two binding passes follow allExist, with the category filter placed after
    * the lists.
    */
   @Override
   public final Flow observeByValues(ArrayList values) {
      StringBuilder builder = new StringBuilder("SELECT * FROM FILTER_RECORD WHERE (value in (");
      int valueCount = QueryBuilderUtil.appendPlaceholders(values, builder, ") OR normalizedValue in (");
      int normalizedCount = QueryBuilderUtil.appendPlaceholders(values, builder, ")) AND (category = 'CALL' OR category = 'SMS')");
      String sql = builder.toString();
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(sql, normalizedCount + valueCount);
      Iterator iterator = values.iterator();
      int _argIndex = 1;
      while (iterator.hasNext()) {
         String item = (String) iterator.next();
         if (item == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, item);
         }
         _argIndex++;
      }
      int _normalizedIndex = valueCount + 1;
      for (String item : (ArrayList<String>) values) {
         if (item == null) {
            _stmt.bindNull(_normalizedIndex);
         } else {
            _stmt.bindString(_normalizedIndex, item);
         }
         _normalizedIndex++;
      }
      String[] tables = {"FILTER_RECORD"};
      SpamRecordsCallable callable = new SpamRecordsCallable(this, _stmt);
      return CoroutinesRoom.createFlow(this.__db, false, tables, callable);
   }

   /**
    * Observable search over three sources: a row matches when its source is one of s1 to s3 and
    * the query text occurs in the holder names in either order, the owner names in either order,
    * value, nationalNumber or normalizedValue. Results are sorted by nameNormalized ignoring case.
    */
   @Override
   public final Flow observeByFilter(String query, BlockingSource s1, BlockingSource s2, BlockingSource s3) {
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      // Name pairs are joined with a space before matching, so "Ann Lee" matches a row with first
      // name Ann and last name Lee through the first-last form. If either name is NULL the joined
      // text is NULL and that test fails, leaving the other tests to match. Ten slots: three
      // sources, then the query text seven times.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FILTER_RECORD WHERE source in (?, ?, ?) AND (holderFirstName||' '||holderLastName LIKE '%'||?||'%' OR holderLastName||' '||holderFirstName LIKE '%'||?||'%' OR ownerFirstName||' '||ownerLastName LIKE '%'||?||'%' OR ownerLastName||' '||ownerFirstName LIKE '%'||?||'%' OR value LIKE '%'||?||'%' OR nationalNumber LIKE '%'||?||'%' OR normalizedValue LIKE '%'||?||'%') order by nameNormalized COLLATE NOCASE asc", 10);
      _statement.bindString(1, sourceToString(s1));
      _statement.bindString(2, sourceToString(s2));
      _statement.bindString(3, sourceToString(s3));
      // The same query text fills slots 4 to 10; a null query makes every LIKE test NULL, so no
      // row matches.
      if (query == null) {
         _statement.bindNull(4);
      } else {
         _statement.bindString(4, query);
      }
      if (query == null) {
         _statement.bindNull(5);
      } else {
         _statement.bindString(5, query);
      }
      if (query == null) {
         _statement.bindNull(6);
      } else {
         _statement.bindString(6, query);
      }
      if (query == null) {
         _statement.bindNull(7);
      } else {
         _statement.bindString(7, query);
      }
      if (query == null) {
         _statement.bindNull(8);
      } else {
         _statement.bindString(8, query);
      }
      if (query == null) {
         _statement.bindNull(9);
      } else {
         _statement.bindString(9, query);
      }
      if (query == null) {
         _statement.bindNull(10);
      } else {
         _statement.bindString(10, query);
      }
      String[] tables = {"FILTER_RECORD"};
      SpamRecordLoader callable = new SpamRecordLoader(this, _statement);
      return CoroutinesRoom.createFlow(this.__db, false, tables, callable);
   }

   /**
    * Blocking exact-match lookup: a row matches when ownerLastName, ownerFirstName,
    * holderFirstName or holderLastName equals one of the given strings. The SQL holds four IN
    * lists of equal length, one per column, in that order.
    */
   @Override
   public final ArrayList<FilterRecord> findByValues(List values) {
      StringBuilder builder = new StringBuilder("SELECT * FROM FILTER_RECORD WHERE ownerLastName in (");
      int size = values.size();
      StringUtil.appendPlaceholders(builder, size);
      // After each placeholder group the next column's IN list is opened; size1 to size3 equal
      // size because the same list is measured each time.
      builder.append(") OR ownerFirstName in (");
      int size1 = values.size();
      StringUtil.appendPlaceholders(builder, size1);
      builder.append(") OR holderFirstName in (");
      int size2 = values.size();
      StringUtil.appendPlaceholders(builder, size2);
      builder.append(") OR holderLastName in (");
      int size3 = values.size();
      StringUtil.appendPlaceholders(builder, size3);
      String sql = builder.append(")").toString();
      TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
      // Four lists of size each; for 2 names that is 8 arguments, with slots 1 and 2 for
      // ownerLastName, 3 and 4 ownerFirstName, 5 and 6 holderFirstName, and 7 and 8
      // holderLastName.
      RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(sql, size1 + size + size2 + size3);
      int _argIndex = 1;
      for (String item : (List<String>) values) {
         if (item == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, item);
         }
         _argIndex++;
      }
      // The same list is bound once for each of the four name columns.
      int _ownerFirstNameStart = size + 1;
      Iterator iterator = values.iterator();
      int _ownerFirstNameIndex = _ownerFirstNameStart;
      while (iterator.hasNext()) {
         String item = (String) iterator.next();
         if (item == null) {
            _stmt.bindNull(_ownerFirstNameIndex);
         } else {
            _stmt.bindString(_ownerFirstNameIndex, item);
         }
         _ownerFirstNameIndex++;
      }
      // Each block starts where the previous one ended by adding size to its start, so the indexes
      // line up with the IN lists as long as the list does not change while binding.
      int _holderFirstNameStart = _ownerFirstNameStart + size;
      Iterator iterator1 = values.iterator();
      int _holderFirstNameIndex = _holderFirstNameStart;
      while (iterator1.hasNext()) {
         String item = (String) iterator1.next();
         if (item == null) {
            _stmt.bindNull(_holderFirstNameIndex);
         } else {
            _stmt.bindString(_holderFirstNameIndex, item);
         }
         _holderFirstNameIndex++;
      }
      int _holderLastNameIndex = _holderFirstNameStart + size;
      for (String item : (List<String>) values) {
         if (item == null) {
            _stmt.bindNull(_holderLastNameIndex);
         } else {
            _stmt.bindString(_holderLastNameIndex, item);
         }
         _holderLastNameIndex++;
      }
      RoomDatabase db = this.__db;
      db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(db, _stmt, false);
      ArrayList<FilterRecord> result;
      // Same row mapping as filterNumbers; the statement is released in the finally after the
      // cursor closes.
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
         int _cursorIndexOfHolderFirstName = CursorUtil.getColumnIndex(_cursor, "holderFirstName");
         int _cursorIndexOfHolderLastName = CursorUtil.getColumnIndex(_cursor, "holderLastName");
         int _cursorIndexOfOwnerFirstName = CursorUtil.getColumnIndex(_cursor, "ownerFirstName");
         int _cursorIndexOfOwnerLastName = CursorUtil.getColumnIndex(_cursor, "ownerLastName");
         int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
         int _cursorIndexOfOrigin = CursorUtil.getColumnIndex(_cursor, "origin");
         int _cursorIndexOfSeverity = CursorUtil.getColumnIndex(_cursor, "severity");
         int _cursorIndexOfCategory = CursorUtil.getColumnIndex(_cursor, "category");
         int _cursorIndexOfSource = CursorUtil.getColumnIndex(_cursor, "source");
         int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
         int _cursorIndexOfNormalizedValue = CursorUtil.getColumnIndex(_cursor, "normalizedValue");
         int _cursorIndexOfNationalNumber = CursorUtil.getColumnIndex(_cursor, "nationalNumber");
         int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updatedAt");
         int _cursorIndexOfActive = CursorUtil.getColumnIndex(_cursor, "active");
         int _cursorIndexOfNameNormalized = CursorUtil.getColumnIndex(_cursor, "nameNormalized");
         int _cursorIndexOfTopSpammer = CursorUtil.getColumnIndex(_cursor, "topSpammer");
         int _cursorIndexOfUserDefined = CursorUtil.getColumnIndex(_cursor, "userDefined");
         int _cursorIndexOfBlockingState = CursorUtil.getColumnIndex(_cursor, "blockingState");
         result = new ArrayList<>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            String id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            String holderFirstName = _cursor.isNull(_cursorIndexOfHolderFirstName) ? null : _cursor.getString(_cursorIndexOfHolderFirstName);
            String holderLastName = _cursor.isNull(_cursorIndexOfHolderLastName) ? null : _cursor.getString(_cursorIndexOfHolderLastName);
            String ownerFirstName = _cursor.isNull(_cursorIndexOfOwnerFirstName) ? null : _cursor.getString(_cursorIndexOfOwnerFirstName);
            String ownerLastName = _cursor.isNull(_cursorIndexOfOwnerLastName) ? null : _cursor.getString(_cursorIndexOfOwnerLastName);
            Type type = _cursor.isNull(_cursorIndexOfType) ? null : parseType(_cursor.getString(_cursorIndexOfType));
            Origin origin = _cursor.isNull(_cursorIndexOfOrigin) ? null : parseOrigin(_cursor.getString(_cursorIndexOfOrigin));
            Severity severity = _cursor.isNull(_cursorIndexOfSeverity) ? null : parseSeverity(_cursor.getString(_cursorIndexOfSeverity));
            BlockingCategory category = _cursor.isNull(_cursorIndexOfCategory) ? null : parseCategory(_cursor.getString(_cursorIndexOfCategory));
            BlockingSource recordSource = _cursor.isNull(_cursorIndexOfSource) ? null : parseSource(_cursor.getString(_cursorIndexOfSource));
            String recordValue = _cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue);
            String normalizedValue = _cursor.isNull(_cursorIndexOfNormalizedValue) ? null : _cursor.getString(_cursorIndexOfNormalizedValue);
            String nationalNumber;
            if (_cursor.isNull(_cursorIndexOfNationalNumber)) {
               nationalNumber = null;
            } else {
               nationalNumber = _cursor.getString(_cursorIndexOfNationalNumber);
            }
            long updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            boolean active = _cursor.getInt(_cursorIndexOfActive) != 0;
            String nameNormalized;
            if (_cursor.isNull(_cursorIndexOfNameNormalized)) {
               nameNormalized = null;
            } else {
               nameNormalized = _cursor.getString(_cursorIndexOfNameNormalized);
            }
            Integer topSpammerValue;
            if (_cursor.isNull(_cursorIndexOfTopSpammer)) {
               topSpammerValue = null;
            } else {
               topSpammerValue = _cursor.getInt(_cursorIndexOfTopSpammer);
            }
            Boolean topSpammer;
            if (topSpammerValue == null) {
               topSpammer = null;
            } else {
               topSpammer = topSpammerValue.intValue() != 0;
            }
            Integer userDefinedValue;
            if (_cursor.isNull(_cursorIndexOfUserDefined)) {
               userDefinedValue = null;
            } else {
               userDefinedValue = _cursor.getInt(_cursorIndexOfUserDefined);
            }
            Boolean userDefined = null;
            if (userDefinedValue != null) {
               userDefined = userDefinedValue.intValue() != 0;
            }
            BlockingState blockingState = parseBlockingState(_cursor.getString(_cursorIndexOfBlockingState));
            result.add(new FilterRecord(id, holderFirstName, holderLastName, ownerFirstName, ownerLastName, type, origin, severity, category, recordSource, recordValue, normalizedValue, nationalNumber, updatedAt, active, nameNormalized, topSpammer,
                    userDefined, blockingState));
         }
      } finally {
         _cursor.close();
         _stmt.release();
      }
      return result;
   }
}
