/*
 * Runs one bound Room query against the contact DAO's database and turns each result row into a
 * ContactRecord, returning them as a list. The caller passes in the DAO and an already bound
 * RoomSQLiteQuery. call() opens a cursor, looks up every column index by name once, then walks the
 * rows, turning SQL NULLs into Java nulls and integer flags into booleans. The query is released
 * when call() ends, so each instance serves a single call.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.privatia.shield.core.data.database.model.ContactRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class ContactsByPhoneNumbersLoader implements Callable<List<ContactRecord>> {
   /**
    * Only its database field is used, as the database the query runs against.
    */
   public final ContactDaoImpl database;
   /**
    * Bound with its arguments before construction; call() releases it, so it must not be used
    * again after the call.
    */
   public final RoomSQLiteQuery query;

   public ContactsByPhoneNumbersLoader(final ContactDaoImpl database, final RoomSQLiteQuery query) {
      this.database = database;
      this.query = query;
   }

   @Override
   @NonNull
   public final List<ContactRecord> call() throws Exception {
      RoomDatabase roomDatabase = this.database.database;
      RoomSQLiteQuery statement = this.query;
      // Everything after this runs inside the try, so the cursor and the query are freed even if
      // reading a row throws.
      Cursor cursor = DBUtil.query(roomDatabase, statement, false);
      ArrayList records;
      try {
         // Indexes are resolved by column name once, before the loop, so reading a row does not
         // depend on the column order of the SELECT.
         int idIndex = CursorUtil.getColumnIndex(cursor, "id");
         int userDefinedIdIndex = CursorUtil.getColumnIndex(cursor, "userDefinedId");
         int contactIdIndex = CursorUtil.getColumnIndex(cursor, "contactId");
         int rawContactIdIndex = CursorUtil.getColumnIndex(cursor, "rawContactId");
         int phoneNumberIndex = CursorUtil.getColumnIndex(cursor, "phoneNumber");
         int idMatcherIndex = CursorUtil.getColumnIndex(cursor, "idMatcher");
         int nameIndex = CursorUtil.getColumnIndex(cursor, "name");
         int typeIndex = CursorUtil.getColumnIndex(cursor, "type");
         int imageIndex = CursorUtil.getColumnIndex(cursor, "image");
         int normalizedNumberIndex = CursorUtil.getColumnIndex(cursor, "normalizedNumber");
         int nationalNumberIndex = CursorUtil.getColumnIndex(cursor, "nationalNumber");
         int systemUriIndex = CursorUtil.getColumnIndex(cursor, "systemUri");
         int lookupKeyIndex = CursorUtil.getColumnIndex(cursor, "lookupKey");
         int premiumLookupIndex = CursorUtil.getColumnIndex(cursor, "premiumLookup");
         int visibleContactIndex = CursorUtil.getColumnIndex(cursor, "visibleContact");
         int userDefinedIndex = CursorUtil.getColumnIndex(cursor, "userDefined");
         int lastUpdateTimestampIndex = CursorUtil.getColumnIndex(cursor, "lastUpdateTimestamp");
         int premiumLookupIdIndex = CursorUtil.getColumnIndex(cursor, "premiumLookupId");
         // Presized to the row count; a query with zero rows gives an empty list, never null.
         records = new ArrayList(cursor.getCount());

         while(cursor.moveToNext()) {
            // id, contactId, rawContactId and lastUpdateTimestamp are read with no null check. The
            // nullable columns below go through isNull first, so a SQL NULL becomes a Java null.
            long id = cursor.getLong(idIndex);
            Long userDefinedId;
            if (cursor.isNull(userDefinedIdIndex)) {
               userDefinedId = null;
            } else {
               userDefinedId = cursor.getLong(userDefinedIdIndex);
            }

            long contactId = cursor.getLong(contactIdIndex);
            long rawContactId = cursor.getLong(rawContactIdIndex);
            String lookupKey = null;
            String phoneNumber;
            if (cursor.isNull(phoneNumberIndex)) {
               phoneNumber = null;
            } else {
               phoneNumber = cursor.getString(phoneNumberIndex);
            }

            String idMatcher;
            if (cursor.isNull(idMatcherIndex)) {
               idMatcher = null;
            } else {
               idMatcher = cursor.getString(idMatcherIndex);
            }

            String name;
            if (cursor.isNull(nameIndex)) {
               name = null;
            } else {
               name = cursor.getString(nameIndex);
            }

            // type stays an Integer so that a NULL column is kept apart from 0.
            Integer type;
            if (cursor.isNull(typeIndex)) {
               type = null;
            } else {
               type = cursor.getInt(typeIndex);
            }

            String image;
            if (cursor.isNull(imageIndex)) {
               image = null;
            } else {
               image = cursor.getString(imageIndex);
            }

            String normalizedNumber;
            if (cursor.isNull(normalizedNumberIndex)) {
               normalizedNumber = null;
            } else {
               normalizedNumber = cursor.getString(normalizedNumberIndex);
            }

            String nationalNumber;
            if (cursor.isNull(nationalNumberIndex)) {
               nationalNumber = null;
            } else {
               nationalNumber = cursor.getString(nationalNumberIndex);
            }

            String systemUri;
            if (cursor.isNull(systemUriIndex)) {
               systemUri = null;
            } else {
               systemUri = cursor.getString(systemUriIndex);
            }

            // lookupKey was preset to null above, so only the non-null case needs a branch; the
            // result matches the other nullable strings.
            if (!cursor.isNull(lookupKeyIndex)) {
               lookupKey = cursor.getString(lookupKeyIndex);
            }

            boolean premiumLookup;
            // Flags are stored as integers: any nonzero value, for example 1 or 2, maps to true
            // and 0 maps to false. None of the three flag columns has a null check.
            if (cursor.getInt(premiumLookupIndex) != 0) {
               premiumLookup = true;
            } else {
               premiumLookup = false;
            }

            boolean visibleContact;
            if (cursor.getInt(visibleContactIndex) != 0) {
               visibleContact = true;
            } else {
               visibleContact = false;
            }

            boolean userDefined;
            if (cursor.getInt(userDefinedIndex) != 0) {
               userDefined = true;
            } else {
               userDefined = false;
            }

            long lastUpdateTimestamp = cursor.getLong(lastUpdateTimestampIndex);
            String premiumLookupId;
            if (cursor.isNull(premiumLookupIdIndex)) {
               premiumLookupId = null;
            } else {
               premiumLookupId = cursor.getString(premiumLookupIdIndex);
            }

            // Argument order must match the ContactRecord constructor exactly. Neighbouring
            // arguments share a type, such as the three longs and the run of Strings, so a swap
            // would still compile.
            records.add(
               new ContactRecord(id, userDefinedId, contactId, rawContactId, phoneNumber, idMatcher, name, type, image, normalizedNumber, nationalNumber, systemUri, lookupKey, premiumLookup, visibleContact, userDefined, lastUpdateTimestamp, premiumLookupId)
            );
         }
      } finally {
         // The cursor is closed and then the statement is released, on success and on failure
         // alike. After release the query goes back to Room's pool, and this loader cannot be run
         // again.
         cursor.close();
         statement.release();
      }

      return records;
   }
}
