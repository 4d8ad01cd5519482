/*
 * Implements ConversationDao on a Room database for the conversation table, using two styles.
 * Blocking writes bind arguments to a SQL statement, run it inside a transaction and usually
 * return the number of rows changed. Most of them reuse a SharedSQLiteStatement held in a field,
 * acquired before binding and released in a finally block. List-based writes compile a fresh
 * statement each call, because the placeholder count depends on the list size. Reads return Flows
 * that Room re-runs whenever an observed table changes, mapping each cursor row column by column
 * into Conversation. The two suspend updateContainsSpam overloads run their work through
 * CoroutinesRoom.execute.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.ConversationWithMessageCounts;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDao_Impl implements ConversationDao {
  // Database that every statement here is compiled against and every transaction is opened on. Its
  // change tracking is what makes the Flows below emit again after a write.
  private final RoomDatabase __db;

  // Writes whole Conversation rows with INSERT OR REPLACE; only insertConversation uses it.
  private final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

  // Each statement field below wraps one fixed SQL string and serves exactly one method. acquire
  // hands out the compiled statement and release must follow in a finally block so later callers
  // can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteConversation;

  private final SharedSQLiteStatement __preparedStmtOfSetReadAndArchived;

  private final SharedSQLiteStatement __preparedStmtOfSetFolderId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateConversation;

  // Backs the three-argument updateConversation overload, which writes only timestamp and snippet.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConversation_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationSettings;

  // Backs the settings overload that also writes sim_subscription_id; the other settings statement
  // leaves that column untouched.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationSettings_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationTitle;

  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationImage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldConversations;

  private final SharedSQLiteStatement __preparedStmtOfSetConversationRead;

  // Rewrites folder_id across every conversation in one folder, while __preparedStmtOfSetFolderId
  // targets a single _id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFolderId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContainsSpam;

  // Creates one holder per fixed-SQL method, all tied to the same database, so every write below
  // shares __db's transactions and change notifications.
  public ConversationDao_Impl(@NonNull final RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfConversation = new ConversationInsertAdapter(database);
    this.__preparedStmtOfDeleteConversation = new DeleteStatement(database);
    this.__preparedStmtOfSetReadAndArchived = new SetReadAndArchivedStatement(database);
    this.__preparedStmtOfSetFolderId = new SetFolderStatement(database);
    this.__preparedStmtOfUpdateConversation = new UpdateConversationStatement(database);
    this.__preparedStmtOfUpdateConversation_1 = new UpdateTimestampStatement(database);
    this.__preparedStmtOfUpdateConversationSettings = new UpdateSettingsStatement(database);
    this.__preparedStmtOfUpdateConversationSettings_1 = new UpdateSettingsWithSimStatement(database);
    this.__preparedStmtOfUpdateConversationTitle = new UpdateTitleStatement(database);
    this.__preparedStmtOfUpdateConversationImage = new UpdateImageStatement(database);
    this.__preparedStmtOfDeleteOldConversations = new DeleteOldStatement(database);
    this.__preparedStmtOfSetConversationRead = new SetReadStatement(database);
    this.__preparedStmtOfUpdateFolderId = new UpdateFolderStatement(database);
    this.__preparedStmtOfUpdateContainsSpam = new UpdateSpamStatement(database);
  }

  // Deletes the row whose _id equals id and discards the affected count, so a caller cannot tell
  // whether such a row existed.
  @Override
  public void deleteConversation(final long id) {
    // Room rejects this blocking call if it is made from inside a coroutine transaction, where it
    // would bypass that transaction's thread.
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteConversation.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    // The outer try releases the shared statement even if beginTransaction or the delete throws,
    // so the holder is never left checked out.
    try {
      __db.beginTransaction();
      try {
        // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the delete
        // back.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfDeleteConversation.release(_stmt);
    }
  }

  // Deletes every conversation whose _id is in the list and returns how many rows went. A
  // duplicate id still removes its row only once.
  @Override
  public int deleteConversationsByIds(final List<Long> ids) {
    this.__db.assertNotSuspendingTransaction();
    // The SQL is rebuilt on every call because the IN list needs one placeholder per id. For ids
    // [4, 9, 12] it becomes "delete from conversation where _id in (?,?,?)", with 4, 9 and 12
    // bound at indexes 1 to 3.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("delete from conversation where _id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
    int _argIndex = 1;
    // A null element is bound as NULL, which matches no _id under IN, so it deletes nothing.
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    this.__db.beginTransaction();
    try {
      // If the delete throws, the transaction rolls back and the exception propagates.
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  // Sets both the read and archive flags on one conversation. Returns 0 when no row has that _id.
  @Override
  public int setReadAndArchived(final boolean read, final boolean archived, final long id) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfSetReadAndArchived.acquire();
    int _argIndex = 1;
    // The booleans are stored as 1 or 0, in the SQL's placeholder order: read, archive, then _id.
    final int _tmp;
    _tmp = read ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1;
    _tmp_1 = archived ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfSetReadAndArchived.release(_stmt);
    }
  }

  // Moves one conversation into folderId. Because folderId is a primitive long, this method cannot
  // set folder_id to NULL.
  @Override
  public int setFolderId(final long folderId, final long id) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfSetFolderId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, folderId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfSetFolderId.release(_stmt);
    }
  }

  // Reassigns every conversation in oldFolderId to newFolderId. The new value is bound first
  // because the SET placeholder comes before the WHERE placeholder. With oldFolderId 3 and
  // newFolderId 7, it runs "set folder_id = 7 where folder_id = 3". Rows whose folder_id is NULL
  // never match.
  @Override
  public void updateFolderId(final long oldFolderId, final long newFolderId) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateFolderId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newFolderId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldFolderId);
    try {
      __db.beginTransaction();
      try {
        // The affected count is dropped, so callers get no signal when the old folder was empty.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfUpdateFolderId.release(_stmt);
    }
  }

  // Writes read, timestamp, snippet and archive for one conversation and returns the number of
  // rows changed.
  @Override
  public int updateConversation(final long id, final boolean read, final long timestamp,
      final String snippet, final boolean archive) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateConversation.acquire();
    // Arguments are bound in SQL order rather than parameter order, so id, which comes first in
    // the signature, goes last at index 5.
    int _argIndex = 1;
    final int _tmp;
    _tmp = read ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    // A null snippet stores NULL in the column instead of an empty string.
    if (snippet == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, snippet);
    }
    _argIndex = 4;
    final int _tmp_1;
    _tmp_1 = archive ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfUpdateConversation.release(_stmt);
    }
  }

  // Writes only timestamp and snippet and leaves read and archive as they are. This separates it
  // from the five-argument overload, which overwrites both flags.
  @Override
  public int updateConversation(final long id, final long timestamp, final String snippet) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateConversation_1.acquire();
    // The indexes follow "set timestamp = ?, snippet = ? where _id = ?": timestamp 1, snippet 2,
    // id 3.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    if (snippet == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, snippet);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfUpdateConversation_1.release(_stmt);
    }
  }

  // Overwrites twelve display and notification columns of one conversation. It leaves
  // sim_subscription_id, timestamp, snippet, folder_id and the number columns unchanged.
  @Override
  public int updateConversationSettings(final boolean pinned, final String title,
      final String ringtone, final int color, final int darkColor, final int lightColor,
      final int accentColor, final int ledColor, final boolean mute, final boolean read,
      final boolean archive, final boolean privateNotifications, final long id) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateConversationSettings.acquire();
    // Placeholders 1 to 12 follow the SET list in order, and id goes last at 13. Reordering the
    // SQL in UpdateSettingsStatement requires reordering these binds too.
    int _argIndex = 1;
    final int _tmp;
    _tmp = pinned ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null title or ringtone stores NULL, clearing any earlier value.
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 3;
    if (ringtone == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ringtone);
    }
    // The int colours are widened to long without losing their sign. For example, 0xFF2196F3 is
    // -14575885 as an int, is stored as -14575885, and reads back the same through getInt.
    _argIndex = 4;
    _stmt.bindLong(_argIndex, color);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, darkColor);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, lightColor);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, accentColor);
    _argIndex = 8;
    _stmt.bindLong(_argIndex, ledColor);
    _argIndex = 9;
    final int _tmp_1;
    _tmp_1 = mute ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 10;
    final int _tmp_2;
    _tmp_2 = read ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_2);
    _argIndex = 11;
    final int _tmp_3;
    _tmp_3 = archive ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_3);
    _argIndex = 12;
    final int _tmp_4;
    _tmp_4 = privateNotifications ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_4);
    _argIndex = 13;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfUpdateConversationSettings.release(_stmt);
    }
  }

  // Same as the thirteen-argument overload, but it also writes sim_subscription_id. Passing null
  // stores NULL there instead of leaving the old value.
  @Override
  public int updateConversationSettings(final boolean pinned, final String title,
      final String ringtone, final int color, final int darkColor, final int lightColor,
      final int accentColor, final int ledColor, final boolean mute, final boolean read,
      final boolean archive, final boolean privateNotifications, final Integer simSubscriptionId,
      final long id) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateConversationSettings_1.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = pinned ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 3;
    if (ringtone == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ringtone);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, color);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, darkColor);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, lightColor);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, accentColor);
    _argIndex = 8;
    _stmt.bindLong(_argIndex, ledColor);
    _argIndex = 9;
    final int _tmp_1;
    _tmp_1 = mute ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 10;
    final int _tmp_2;
    _tmp_2 = read ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_2);
    _argIndex = 11;
    final int _tmp_3;
    _tmp_3 = archive ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_3);
    _argIndex = 12;
    final int _tmp_4;
    _tmp_4 = privateNotifications ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_4);
    // The subscription id takes index 13, which pushes the row id to index 14 to match
    // UpdateSettingsWithSimStatement's extra column.
    _argIndex = 13;
    if (simSubscriptionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, simSubscriptionId);
    }
    _argIndex = 14;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfUpdateConversationSettings_1.release(_stmt);
    }
  }

  // Renames a conversation only when the new title differs from the stored one, and returns 0
  // otherwise. With "Work" stored, passing "Work" changes 0 rows and passing "Team" changes 1. In
  // SQL, a NULL on either side of <> gives NULL rather than true. So a null title argument, or a
  // row whose title is NULL, also changes 0 rows.
  @Override
  public int updateConversationTitle(final String title, final long id) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateConversationTitle.acquire();
    int _argIndex = 1;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // The title is bound a second time because the WHERE clause compares against it at placeholder
    // 3.
    _argIndex = 3;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfUpdateConversationTitle.release(_stmt);
    }
  }

  // Sets image_uri for one conversation. A null imageUri stores NULL and clears the image.
  @Override
  public int updateConversationImage(final String imageUri, final long id) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateConversationImage.acquire();
    int _argIndex = 1;
    if (imageUri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageUri);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfUpdateConversationImage.release(_stmt);
    }
  }

  // Deletes every conversation whose timestamp is strictly below date and returns how many were
  // removed. With date 1000, a row at 999 is deleted and a row at 1000 is kept.
  @Override
  public int deleteOldConversations(final long date) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteOldConversations.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, date);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfDeleteOldConversations.release(_stmt);
    }
  }

  // Sets the read flag on one conversation and returns 0 when the id matches no row.
  @Override
  public int setConversationRead(final boolean read, final long conversationId) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfSetConversationRead.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = read ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, conversationId);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfSetConversationRead.release(_stmt);
    }
  }

  // Sets the same read flag on every listed conversation and returns the number changed.
  @Override
  public int setConversationsRead(final boolean read, final List<Long> ids) {
    this.__db.assertNotSuspendingTransaction();
    // The flag takes placeholder 1, so the ids start at index 2. For read true and ids [5, 8], the
    // SQL is "update conversation set read = ? where _id in (?,?)", bound with 1, 5 and 8.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("update conversation set read = ? where _id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp;
    _tmp = read ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    this.__db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  // Flags a single conversation by _id. containsSpam is bound first even though it is the second
  // parameter, because it fills the SET placeholder.
  @Override
  public void updateContainsSpam(final long id, final boolean containsSpam) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateContainsSpam.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = containsSpam ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfUpdateContainsSpam.release(_stmt);
    }
  }

  // Inserts or replaces one conversation and returns the row id that insertAndReturnId reports for
  // the written row.
  @Override
  public long insertConversation(final Conversation conversation) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Under INSERT OR REPLACE, a row that conflicts on a unique constraint is removed and
      // replaced rather than raising an error.
      final long _result = this.__insertionAdapterOfConversation.insertAndReturnId(conversation);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  // Suspend overload; the Continuation parameter and Object return are the Java form of a Kotlin
  // suspend function. It sets contains_spam on rows whose phone_numbers value equals one of the
  // given strings exactly and whose id_matcher equals idMatcher.
  @Override
  public Object updateContainsSpam(final boolean containsSpam, final List<String> phoneNumbers,
      final String idMatcher, final kotlin.coroutines.Continuation<? super Unit> continuation) {
    // The true argument tells Room to run the block as a transaction-scoped call. The inner begin
    // and end then nest inside that transaction.
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) () -> {
      // The SQL is built inside the block, so phoneNumbers is read when the block runs, not when
      // the method is called.
      final StringBuilder _stringBuilder = new StringBuilder("UPDATE CONVERSATION SET contains_spam = ? where phone_numbers in (");
      final int _inputSize = phoneNumbers.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      _stringBuilder.append(" AND id_matcher = ");
      _stringBuilder.append("?");
      final String _sql = _stringBuilder.toString();
      final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
      int _argIndex = 1;
      final int _tmp;
      _tmp = containsSpam ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      for (String _item : phoneNumbers) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
      // The index is recomputed from the list size instead of trusting the loop counter. With
      // containsSpam at 1 and two numbers at 2 and 3, idMatcher lands at 2 + 2 = 4.
      _argIndex = 2 + _inputSize;
      // A null idMatcher is bound as NULL, and "id_matcher = NULL" is never true in SQL, so the
      // call then updates no rows.
      if (idMatcher == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, idMatcher);
      }
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, continuation);
  }

  // Like the overload above but with no id_matcher condition, so every row whose phone_numbers
  // equals a listed string is updated.
  @Override
  public Object updateContainsSpam(final boolean containsSpam, final List<String> phoneNumbers,
      final kotlin.coroutines.Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) () -> {
      // The flag sits at placeholder 1 and the numbers follow from index 2. Three numbers give "in
      // (?,?,?)" at indexes 2 to 4.
      final StringBuilder _stringBuilder = new StringBuilder("UPDATE CONVERSATION SET contains_spam = ? where phone_numbers in (");
      final int _inputSize = phoneNumbers.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
      int _argIndex = 1;
      final int _tmp;
      _tmp = containsSpam ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      for (String _item : phoneNumbers) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, continuation);
  }

  // Emits the conversation with the given _id, or null when none exists, and emits again after
  // each change to the conversation table.
  @Override
  public Flow<Conversation> getConversationById(final long id) {
    final String _sql = "select * from conversation where _id = ?";
    // The query is acquired and bound once, then reused by every re-run of call below. That is why
    // it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // false means each run is not wrapped in a transaction, and the table array lists what Room
    // watches for invalidation.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"conversation"}, new Callable<Conversation>() {
      @Override
      public Conversation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up on every run. getColumnIndexOrThrow throws if a column is
          // absent, which is safe here because the query selects all columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfColorDark = CursorUtil.getColumnIndexOrThrow(_cursor, "color_dark");
          final int _cursorIndexOfColorLight = CursorUtil.getColumnIndexOrThrow(_cursor, "color_light");
          final int _cursorIndexOfColorAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "color_accent");
          final int _cursorIndexOfLedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "led_color");
          final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_numbers");
          final int _cursorIndexOfNationalNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "national_numbers");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
          final int _cursorIndexOfIdMatcher = CursorUtil.getColumnIndexOrThrow(_cursor, "id_matcher");
          final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
          final int _cursorIndexOfArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "archive");
          final int _cursorIndexOfPrivateNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "private_notifications");
          final int _cursorIndexOfSimSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sim_subscription_id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
          final int _cursorIndexOfContainsSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "contains_spam");
          final Conversation _result;
          // Only the first row is read. moveToFirst returns false for an empty result, which
          // produces the null emission.
          if (_cursor.moveToFirst()) {
            final Long _tmpId;
            // _id is read as a nullable Long, so a NULL id maps to null rather than 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final int _tmpColorDark;
            _tmpColorDark = _cursor.getInt(_cursorIndexOfColorDark);
            final int _tmpColorLight;
            _tmpColorLight = _cursor.getInt(_cursorIndexOfColorLight);
            final int _tmpColorAccent;
            _tmpColorAccent = _cursor.getInt(_cursorIndexOfColorAccent);
            final int _tmpLedColor;
            _tmpLedColor = _cursor.getInt(_cursorIndexOfLedColor);
            // Booleans are stored as integers, and any nonzero value reads as true. This matches
            // the 1/0 values the writers bind.
            final boolean _tmpPinned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPinned);
            _tmpPinned = _tmp != 0;
            final boolean _tmpRead;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp_1 != 0;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            final String _tmpNationalNumbers;
            if (_cursor.isNull(_cursorIndexOfNationalNumbers)) {
              _tmpNationalNumbers = null;
            } else {
              _tmpNationalNumbers = _cursor.getString(_cursorIndexOfNationalNumbers);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            final String _tmpRingtoneUri;
            if (_cursor.isNull(_cursorIndexOfRingtoneUri)) {
              _tmpRingtoneUri = null;
            } else {
              _tmpRingtoneUri = _cursor.getString(_cursorIndexOfRingtoneUri);
            }
            final String _tmpImageUri;
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpImageUri = null;
            } else {
              _tmpImageUri = _cursor.getString(_cursorIndexOfImageUri);
            }
            final String _tmpIdMatcher;
            if (_cursor.isNull(_cursorIndexOfIdMatcher)) {
              _tmpIdMatcher = null;
            } else {
              _tmpIdMatcher = _cursor.getString(_cursorIndexOfIdMatcher);
            }
            final boolean _tmpMute;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMute);
            _tmpMute = _tmp_2 != 0;
            final boolean _tmpArchive;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfArchive);
            _tmpArchive = _tmp_3 != 0;
            final boolean _tmpPrivateNotifications;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfPrivateNotifications);
            _tmpPrivateNotifications = _tmp_4 != 0;
            final Integer _tmpSimSubscriptionId;
            if (_cursor.isNull(_cursorIndexOfSimSubscriptionId)) {
              _tmpSimSubscriptionId = null;
            } else {
              _tmpSimSubscriptionId = _cursor.getInt(_cursorIndexOfSimSubscriptionId);
            }
            final Long _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            }
            final boolean _tmpContainsSpam;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfContainsSpam);
            _tmpContainsSpam = _tmp_5 != 0;
            // Argument order must match Conversation's constructor exactly. A schema change needs
            // the same edit here, in the other three mapping blocks, in the cursor converter and
            // in ConversationInsertAdapter.
            _result = new Conversation(_tmpId,_tmpColor,_tmpColorDark,_tmpColorLight,_tmpColorAccent,_tmpLedColor,_tmpPinned,_tmpRead,_tmpTimestamp,_tmpTitle,_tmpPhoneNumbers,_tmpNationalNumbers,_tmpSnippet,_tmpRingtoneUri,_tmpImageUri,_tmpIdMatcher,_tmpMute,_tmpArchive,_tmpPrivateNotifications,_tmpSimSubscriptionId,_tmpFolderId,_tmpContainsSpam);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every emission, even when mapping throws.
          _cursor.close();
        }
      }

      // Returns the shared query to Room's pool once the callable is garbage collected. Releasing
      // it after one run would break later re-runs.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Runs caller-supplied SQL and re-emits when the conversation table changes. Tables the query
  // touches beyond conversation are not watched. Rows go through the lenient converter, so the
  // projection may omit columns.
  @Override
  public Flow<List<Conversation>> query(final SupportSQLiteQuery sqlQuery) {
    return CoroutinesRoom.createFlow(__db, false, new String[] {"conversation"}, new Callable<List<Conversation>>() {
      @Override
      @NonNull
      public List<Conversation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, sqlQuery, false);
        try {
          // The list is presized from the row count to avoid regrowth while copying.
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Conversation _item;
            // The converter resolves column indexes itself for each row, because the projection of
            // an arbitrary query isn't known in advance.
            _item = __entityCursorConverter_xyzKlinkerMessengerSharedDataModelConversation(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Emits all conversations ordered by timestamp, newest first. The SQL sets no order for rows
  // with equal timestamps.
  @Override
  public Flow<List<Conversation>> getAllConversations() {
    final String _sql = "select * from conversation order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"conversation"}, new Callable<List<Conversation>>() {
      @Override
      @NonNull
      public List<Conversation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfColorDark = CursorUtil.getColumnIndexOrThrow(_cursor, "color_dark");
          final int _cursorIndexOfColorLight = CursorUtil.getColumnIndexOrThrow(_cursor, "color_light");
          final int _cursorIndexOfColorAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "color_accent");
          final int _cursorIndexOfLedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "led_color");
          final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_numbers");
          final int _cursorIndexOfNationalNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "national_numbers");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
          final int _cursorIndexOfIdMatcher = CursorUtil.getColumnIndexOrThrow(_cursor, "id_matcher");
          final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
          final int _cursorIndexOfArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "archive");
          final int _cursorIndexOfPrivateNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "private_notifications");
          final int _cursorIndexOfSimSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sim_subscription_id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
          final int _cursorIndexOfContainsSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "contains_spam");
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          // Every row becomes one Conversation, and an empty table emits an empty list rather than
          // null.
          while (_cursor.moveToNext()) {
            final Conversation _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final int _tmpColorDark;
            _tmpColorDark = _cursor.getInt(_cursorIndexOfColorDark);
            final int _tmpColorLight;
            _tmpColorLight = _cursor.getInt(_cursorIndexOfColorLight);
            final int _tmpColorAccent;
            _tmpColorAccent = _cursor.getInt(_cursorIndexOfColorAccent);
            final int _tmpLedColor;
            _tmpLedColor = _cursor.getInt(_cursorIndexOfLedColor);
            final boolean _tmpPinned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPinned);
            _tmpPinned = _tmp != 0;
            final boolean _tmpRead;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp_1 != 0;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            final String _tmpNationalNumbers;
            if (_cursor.isNull(_cursorIndexOfNationalNumbers)) {
              _tmpNationalNumbers = null;
            } else {
              _tmpNationalNumbers = _cursor.getString(_cursorIndexOfNationalNumbers);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            final String _tmpRingtoneUri;
            if (_cursor.isNull(_cursorIndexOfRingtoneUri)) {
              _tmpRingtoneUri = null;
            } else {
              _tmpRingtoneUri = _cursor.getString(_cursorIndexOfRingtoneUri);
            }
            final String _tmpImageUri;
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpImageUri = null;
            } else {
              _tmpImageUri = _cursor.getString(_cursorIndexOfImageUri);
            }
            final String _tmpIdMatcher;
            if (_cursor.isNull(_cursorIndexOfIdMatcher)) {
              _tmpIdMatcher = null;
            } else {
              _tmpIdMatcher = _cursor.getString(_cursorIndexOfIdMatcher);
            }
            final boolean _tmpMute;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMute);
            _tmpMute = _tmp_2 != 0;
            final boolean _tmpArchive;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfArchive);
            _tmpArchive = _tmp_3 != 0;
            final boolean _tmpPrivateNotifications;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfPrivateNotifications);
            _tmpPrivateNotifications = _tmp_4 != 0;
            final Integer _tmpSimSubscriptionId;
            if (_cursor.isNull(_cursorIndexOfSimSubscriptionId)) {
              _tmpSimSubscriptionId = null;
            } else {
              _tmpSimSubscriptionId = _cursor.getInt(_cursorIndexOfSimSubscriptionId);
            }
            final Long _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            }
            final boolean _tmpContainsSpam;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfContainsSpam);
            _tmpContainsSpam = _tmp_5 != 0;
            _item = new Conversation(_tmpId,_tmpColor,_tmpColorDark,_tmpColorLight,_tmpColorAccent,_tmpLedColor,_tmpPinned,_tmpRead,_tmpTimestamp,_tmpTitle,_tmpPhoneNumbers,_tmpNationalNumbers,_tmpSnippet,_tmpRingtoneUri,_tmpImageUri,_tmpIdMatcher,_tmpMute,_tmpArchive,_tmpPrivateNotifications,_tmpSimSubscriptionId,_tmpFolderId,_tmpContainsSpam);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Emits each conversation paired with its number of messages. It watches both tables, so new
  // messages and conversation edits both trigger a re-query.
  @Override
  public Flow<List<ConversationWithMessageCounts>> queryAllConversationsWithCount() {
    // The inner join drops conversations that have no messages. With conversation 4 owning three
    // message rows, the subquery yields (4, 3), and that row's messageCount is 3.
    final String _sql = "select messageCount, conversation.* from conversation inner join (select conversation_id, count(conversation_id) messageCount from message group by conversation_id) ms on conversation._id = ms.conversation_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"conversation", "message"}, new Callable<List<ConversationWithMessageCounts>>() {
      @Override
      @NonNull
      public List<ConversationWithMessageCounts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // messageCount is resolved like any other column. It precedes conversation.* in the
          // select list but is still found by name.
          final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCount");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfColorDark = CursorUtil.getColumnIndexOrThrow(_cursor, "color_dark");
          final int _cursorIndexOfColorLight = CursorUtil.getColumnIndexOrThrow(_cursor, "color_light");
          final int _cursorIndexOfColorAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "color_accent");
          final int _cursorIndexOfLedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "led_color");
          final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_numbers");
          final int _cursorIndexOfNationalNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "national_numbers");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
          final int _cursorIndexOfIdMatcher = CursorUtil.getColumnIndexOrThrow(_cursor, "id_matcher");
          final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
          final int _cursorIndexOfArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "archive");
          final int _cursorIndexOfPrivateNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "private_notifications");
          final int _cursorIndexOfSimSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sim_subscription_id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
          final int _cursorIndexOfContainsSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "contains_spam");
          final List<ConversationWithMessageCounts> _result = new ArrayList<ConversationWithMessageCounts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ConversationWithMessageCounts _item;
            final long _tmpMessageCount;
            // The count is read as a long and stored beside the rebuilt Conversation in
            // ConversationWithMessageCounts.
            _tmpMessageCount = _cursor.getLong(_cursorIndexOfMessageCount);
            final Conversation _tmpConversation;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final int _tmpColorDark;
            _tmpColorDark = _cursor.getInt(_cursorIndexOfColorDark);
            final int _tmpColorLight;
            _tmpColorLight = _cursor.getInt(_cursorIndexOfColorLight);
            final int _tmpColorAccent;
            _tmpColorAccent = _cursor.getInt(_cursorIndexOfColorAccent);
            final int _tmpLedColor;
            _tmpLedColor = _cursor.getInt(_cursorIndexOfLedColor);
            final boolean _tmpPinned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPinned);
            _tmpPinned = _tmp != 0;
            final boolean _tmpRead;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp_1 != 0;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            final String _tmpNationalNumbers;
            if (_cursor.isNull(_cursorIndexOfNationalNumbers)) {
              _tmpNationalNumbers = null;
            } else {
              _tmpNationalNumbers = _cursor.getString(_cursorIndexOfNationalNumbers);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            final String _tmpRingtoneUri;
            if (_cursor.isNull(_cursorIndexOfRingtoneUri)) {
              _tmpRingtoneUri = null;
            } else {
              _tmpRingtoneUri = _cursor.getString(_cursorIndexOfRingtoneUri);
            }
            final String _tmpImageUri;
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpImageUri = null;
            } else {
              _tmpImageUri = _cursor.getString(_cursorIndexOfImageUri);
            }
            final String _tmpIdMatcher;
            if (_cursor.isNull(_cursorIndexOfIdMatcher)) {
              _tmpIdMatcher = null;
            } else {
              _tmpIdMatcher = _cursor.getString(_cursorIndexOfIdMatcher);
            }
            final boolean _tmpMute;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMute);
            _tmpMute = _tmp_2 != 0;
            final boolean _tmpArchive;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfArchive);
            _tmpArchive = _tmp_3 != 0;
            final boolean _tmpPrivateNotifications;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfPrivateNotifications);
            _tmpPrivateNotifications = _tmp_4 != 0;
            final Integer _tmpSimSubscriptionId;
            if (_cursor.isNull(_cursorIndexOfSimSubscriptionId)) {
              _tmpSimSubscriptionId = null;
            } else {
              _tmpSimSubscriptionId = _cursor.getInt(_cursorIndexOfSimSubscriptionId);
            }
            final Long _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            }
            final boolean _tmpContainsSpam;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfContainsSpam);
            _tmpContainsSpam = _tmp_5 != 0;
            _tmpConversation = new Conversation(_tmpId,_tmpColor,_tmpColorDark,_tmpColorLight,_tmpColorAccent,_tmpLedColor,_tmpPinned,_tmpRead,_tmpTimestamp,_tmpTitle,_tmpPhoneNumbers,_tmpNationalNumbers,_tmpSnippet,_tmpRingtoneUri,_tmpImageUri,_tmpIdMatcher,_tmpMute,_tmpArchive,_tmpPrivateNotifications,_tmpSimSubscriptionId,_tmpFolderId,_tmpContainsSpam);
            _item = new ConversationWithMessageCounts(_tmpConversation,_tmpMessageCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Like queryAllConversationsWithCount, but it only counts messages strictly inside the window.
  // With start 100 and end 200, messages at 100 and 200 are excluded. Conversations with no
  // message in the window are absent from the result.
  @Override
  public Flow<List<ConversationWithMessageCounts>> queryAllConversationsWithCountBetween(
      final long start, final long end) {
    final String _sql = "select messageCount, conversation.* from conversation inner join (select conversation_id, count(conversation_id) messageCount from message where timestamp > ? AND timestamp < ? group by conversation_id) ms on conversation._id = ms.conversation_id";
    // The two placeholders belong to the message subquery and are bound once: start at 1, end at
    // 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"conversation", "message"}, new Callable<List<ConversationWithMessageCounts>>() {
      @Override
      @NonNull
      public List<ConversationWithMessageCounts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCount");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfColorDark = CursorUtil.getColumnIndexOrThrow(_cursor, "color_dark");
          final int _cursorIndexOfColorLight = CursorUtil.getColumnIndexOrThrow(_cursor, "color_light");
          final int _cursorIndexOfColorAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "color_accent");
          final int _cursorIndexOfLedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "led_color");
          final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_numbers");
          final int _cursorIndexOfNationalNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "national_numbers");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
          final int _cursorIndexOfIdMatcher = CursorUtil.getColumnIndexOrThrow(_cursor, "id_matcher");
          final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
          final int _cursorIndexOfArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "archive");
          final int _cursorIndexOfPrivateNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "private_notifications");
          final int _cursorIndexOfSimSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sim_subscription_id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
          final int _cursorIndexOfContainsSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "contains_spam");
          final List<ConversationWithMessageCounts> _result = new ArrayList<ConversationWithMessageCounts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ConversationWithMessageCounts _item;
            final long _tmpMessageCount;
            _tmpMessageCount = _cursor.getLong(_cursorIndexOfMessageCount);
            final Conversation _tmpConversation;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final int _tmpColorDark;
            _tmpColorDark = _cursor.getInt(_cursorIndexOfColorDark);
            final int _tmpColorLight;
            _tmpColorLight = _cursor.getInt(_cursorIndexOfColorLight);
            final int _tmpColorAccent;
            _tmpColorAccent = _cursor.getInt(_cursorIndexOfColorAccent);
            final int _tmpLedColor;
            _tmpLedColor = _cursor.getInt(_cursorIndexOfLedColor);
            final boolean _tmpPinned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPinned);
            _tmpPinned = _tmp != 0;
            final boolean _tmpRead;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp_1 != 0;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            final String _tmpNationalNumbers;
            if (_cursor.isNull(_cursorIndexOfNationalNumbers)) {
              _tmpNationalNumbers = null;
            } else {
              _tmpNationalNumbers = _cursor.getString(_cursorIndexOfNationalNumbers);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            final String _tmpRingtoneUri;
            if (_cursor.isNull(_cursorIndexOfRingtoneUri)) {
              _tmpRingtoneUri = null;
            } else {
              _tmpRingtoneUri = _cursor.getString(_cursorIndexOfRingtoneUri);
            }
            final String _tmpImageUri;
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpImageUri = null;
            } else {
              _tmpImageUri = _cursor.getString(_cursorIndexOfImageUri);
            }
            final String _tmpIdMatcher;
            if (_cursor.isNull(_cursorIndexOfIdMatcher)) {
              _tmpIdMatcher = null;
            } else {
              _tmpIdMatcher = _cursor.getString(_cursorIndexOfIdMatcher);
            }
            final boolean _tmpMute;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMute);
            _tmpMute = _tmp_2 != 0;
            final boolean _tmpArchive;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfArchive);
            _tmpArchive = _tmp_3 != 0;
            final boolean _tmpPrivateNotifications;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfPrivateNotifications);
            _tmpPrivateNotifications = _tmp_4 != 0;
            final Integer _tmpSimSubscriptionId;
            if (_cursor.isNull(_cursorIndexOfSimSubscriptionId)) {
              _tmpSimSubscriptionId = null;
            } else {
              _tmpSimSubscriptionId = _cursor.getInt(_cursorIndexOfSimSubscriptionId);
            }
            final Long _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
            }
            final boolean _tmpContainsSpam;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfContainsSpam);
            _tmpContainsSpam = _tmp_5 != 0;
            _tmpConversation = new Conversation(_tmpId,_tmpColor,_tmpColorDark,_tmpColorLight,_tmpColorAccent,_tmpLedColor,_tmpPinned,_tmpRead,_tmpTimestamp,_tmpTitle,_tmpPhoneNumbers,_tmpNationalNumbers,_tmpSnippet,_tmpRingtoneUri,_tmpImageUri,_tmpIdMatcher,_tmpMute,_tmpArchive,_tmpPrivateNotifications,_tmpSimSubscriptionId,_tmpFolderId,_tmpContainsSpam);
            _item = new ConversationWithMessageCounts(_tmpConversation,_tmpMessageCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Maps the current row of any cursor into a Conversation and tolerates missing columns.
  // getColumnIndex returns -1 for an absent column. Then nullable fields become null, numbers
  // become 0 and booleans become false. For a projection of just _id and title, every colour is 0,
  // timestamp is 0 and every flag is false.
  private Conversation __entityCursorConverter_xyzKlinkerMessengerSharedDataModelConversation(
      @NonNull final Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
    final int _cursorIndexOfColor = CursorUtil.getColumnIndex(cursor, "color");
    final int _cursorIndexOfColorDark = CursorUtil.getColumnIndex(cursor, "color_dark");
    final int _cursorIndexOfColorLight = CursorUtil.getColumnIndex(cursor, "color_light");
    final int _cursorIndexOfColorAccent = CursorUtil.getColumnIndex(cursor, "color_accent");
    final int _cursorIndexOfLedColor = CursorUtil.getColumnIndex(cursor, "led_color");
    final int _cursorIndexOfPinned = CursorUtil.getColumnIndex(cursor, "pinned");
    final int _cursorIndexOfRead = CursorUtil.getColumnIndex(cursor, "read");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(cursor, "timestamp");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, "title");
    final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndex(cursor, "phone_numbers");
    final int _cursorIndexOfNationalNumbers = CursorUtil.getColumnIndex(cursor, "national_numbers");
    final int _cursorIndexOfSnippet = CursorUtil.getColumnIndex(cursor, "snippet");
    final int _cursorIndexOfRingtoneUri = CursorUtil.getColumnIndex(cursor, "ringtone");
    final int _cursorIndexOfImageUri = CursorUtil.getColumnIndex(cursor, "image_uri");
    final int _cursorIndexOfIdMatcher = CursorUtil.getColumnIndex(cursor, "id_matcher");
    final int _cursorIndexOfMute = CursorUtil.getColumnIndex(cursor, "mute");
    final int _cursorIndexOfArchive = CursorUtil.getColumnIndex(cursor, "archive");
    final int _cursorIndexOfPrivateNotifications = CursorUtil.getColumnIndex(cursor, "private_notifications");
    final int _cursorIndexOfSimSubscriptionId = CursorUtil.getColumnIndex(cursor, "sim_subscription_id");
    final int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(cursor, "folder_id");
    final int _cursorIndexOfContainsSpam = CursorUtil.getColumnIndex(cursor, "contains_spam");
    final Conversation _item;
    final Long _tmpId;
    // The -1 test comes first and short-circuits, so isNull is never called with an invalid index.
    if ((_cursorIndexOfId == -1) || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getLong(_cursorIndexOfId);
    }
    final int _tmpColor;
    if (_cursorIndexOfColor == -1) {
      _tmpColor = 0;
    } else {
      _tmpColor = cursor.getInt(_cursorIndexOfColor);
    }
    final int _tmpColorDark;
    if (_cursorIndexOfColorDark == -1) {
      _tmpColorDark = 0;
    } else {
      _tmpColorDark = cursor.getInt(_cursorIndexOfColorDark);
    }
    final int _tmpColorLight;
    if (_cursorIndexOfColorLight == -1) {
      _tmpColorLight = 0;
    } else {
      _tmpColorLight = cursor.getInt(_cursorIndexOfColorLight);
    }
    final int _tmpColorAccent;
    if (_cursorIndexOfColorAccent == -1) {
      _tmpColorAccent = 0;
    } else {
      _tmpColorAccent = cursor.getInt(_cursorIndexOfColorAccent);
    }
    final int _tmpLedColor;
    if (_cursorIndexOfLedColor == -1) {
      _tmpLedColor = 0;
    } else {
      _tmpLedColor = cursor.getInt(_cursorIndexOfLedColor);
    }
    final boolean _tmpPinned;
    final int _tmp;
    if (_cursorIndexOfPinned == -1) {
      _tmp = 0;
    } else {
      _tmp = cursor.getInt(_cursorIndexOfPinned);
    }
    _tmpPinned = _tmp != 0;
    final boolean _tmpRead;
    final int _tmp_1;
    if (_cursorIndexOfRead == -1) {
      _tmp_1 = 0;
    } else {
      _tmp_1 = cursor.getInt(_cursorIndexOfRead);
    }
    _tmpRead = _tmp_1 != 0;
    final long _tmpTimestamp;
    if (_cursorIndexOfTimestamp == -1) {
      _tmpTimestamp = 0;
    } else {
      _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
    }
    final String _tmpTitle;
    if ((_cursorIndexOfTitle == -1) || cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpPhoneNumbers;
    if ((_cursorIndexOfPhoneNumbers == -1) || cursor.isNull(_cursorIndexOfPhoneNumbers)) {
      _tmpPhoneNumbers = null;
    } else {
      _tmpPhoneNumbers = cursor.getString(_cursorIndexOfPhoneNumbers);
    }
    final String _tmpNationalNumbers;
    if ((_cursorIndexOfNationalNumbers == -1) || cursor.isNull(_cursorIndexOfNationalNumbers)) {
      _tmpNationalNumbers = null;
    } else {
      _tmpNationalNumbers = cursor.getString(_cursorIndexOfNationalNumbers);
    }
    final String _tmpSnippet;
    if ((_cursorIndexOfSnippet == -1) || cursor.isNull(_cursorIndexOfSnippet)) {
      _tmpSnippet = null;
    } else {
      _tmpSnippet = cursor.getString(_cursorIndexOfSnippet);
    }
    final String _tmpRingtoneUri;
    if ((_cursorIndexOfRingtoneUri == -1) || cursor.isNull(_cursorIndexOfRingtoneUri)) {
      _tmpRingtoneUri = null;
    } else {
      _tmpRingtoneUri = cursor.getString(_cursorIndexOfRingtoneUri);
    }
    final String _tmpImageUri;
    if ((_cursorIndexOfImageUri == -1) || cursor.isNull(_cursorIndexOfImageUri)) {
      _tmpImageUri = null;
    } else {
      _tmpImageUri = cursor.getString(_cursorIndexOfImageUri);
    }
    final String _tmpIdMatcher;
    if ((_cursorIndexOfIdMatcher == -1) || cursor.isNull(_cursorIndexOfIdMatcher)) {
      _tmpIdMatcher = null;
    } else {
      _tmpIdMatcher = cursor.getString(_cursorIndexOfIdMatcher);
    }
    final boolean _tmpMute;
    final int _tmp_2;
    if (_cursorIndexOfMute == -1) {
      _tmp_2 = 0;
    } else {
      _tmp_2 = cursor.getInt(_cursorIndexOfMute);
    }
    _tmpMute = _tmp_2 != 0;
    final boolean _tmpArchive;
    final int _tmp_3;
    if (_cursorIndexOfArchive == -1) {
      _tmp_3 = 0;
    } else {
      _tmp_3 = cursor.getInt(_cursorIndexOfArchive);
    }
    _tmpArchive = _tmp_3 != 0;
    final boolean _tmpPrivateNotifications;
    final int _tmp_4;
    if (_cursorIndexOfPrivateNotifications == -1) {
      _tmp_4 = 0;
    } else {
      _tmp_4 = cursor.getInt(_cursorIndexOfPrivateNotifications);
    }
    _tmpPrivateNotifications = _tmp_4 != 0;
    final Integer _tmpSimSubscriptionId;
    if ((_cursorIndexOfSimSubscriptionId == -1) || cursor.isNull(_cursorIndexOfSimSubscriptionId)) {
      _tmpSimSubscriptionId = null;
    } else {
      _tmpSimSubscriptionId = cursor.getInt(_cursorIndexOfSimSubscriptionId);
    }
    final Long _tmpFolderId;
    if ((_cursorIndexOfFolderId == -1) || cursor.isNull(_cursorIndexOfFolderId)) {
      _tmpFolderId = null;
    } else {
      _tmpFolderId = cursor.getLong(_cursorIndexOfFolderId);
    }
    final boolean _tmpContainsSpam;
    final int _tmp_5;
    if (_cursorIndexOfContainsSpam == -1) {
      _tmp_5 = 0;
    } else {
      _tmp_5 = cursor.getInt(_cursorIndexOfContainsSpam);
    }
    _tmpContainsSpam = _tmp_5 != 0;
    _item = new Conversation(_tmpId,_tmpColor,_tmpColorDark,_tmpColorLight,_tmpColorAccent,_tmpLedColor,_tmpPinned,_tmpRead,_tmpTimestamp,_tmpTitle,_tmpPhoneNumbers,_tmpNationalNumbers,_tmpSnippet,_tmpRingtoneUri,_tmpImageUri,_tmpIdMatcher,_tmpMute,_tmpArchive,_tmpPrivateNotifications,_tmpSimSubscriptionId,_tmpFolderId,_tmpContainsSpam);
    return _item;
  }

  // Returns an empty list because every column maps to a primitive, boxed number or String, so no
  // type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
