/*
 * Implements the message DAO over a Room database: each method binds its arguments into SQL, runs
 * it and maps cursor rows into Message objects, or into MessageWithConversation pairs for list
 * queries. Writes go through the insertion adapter, a shared statement built in the constructor,
 * or a statement compiled to fit a list argument, and each runs in its own transaction. List
 * queries read the cursor twice: one pass collects distinct conversation ids,
 * fetchConversationRelationship loads them in one batched IN query, and a second pass pairs each
 * message with its conversation. Blocking methods assert they are outside a suspending
 * transaction; the rest use Room's coroutine and paging helpers.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.collection.LongSparseArray;

import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.paging.PagingSource;

import androidx.room.paging.LimitOffsetPagingSource;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteQuery;

import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation;

public final class MessageDao_Impl implements MessageDao {
  /**
   * The database every query and statement runs against; its beginTransaction and endTransaction
   * calls wrap each write below.
   */
  private final RoomDatabase __db;

  /**
   * Binds and inserts Message rows with replace-on-conflict; insertMessage is its only user.
   */
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  /**
   * Each shared statement field wraps one fixed SQL text; acquire hands out a compiled statement,
   * reusing the cached one when no other caller holds it, and release hands it back, so every user
   * releases in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByConversationId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageType;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageTimestamp;

  private final SharedSQLiteStatement __preparedStmtOfUpdateData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldMessages;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldMessagesInConversation;

  private final SharedSQLiteStatement __preparedStmtOfSetConversationRead;

  private final SharedSQLiteStatement __preparedStmtOfSetConversationSeen;

  private final SharedSQLiteStatement __preparedStmtOfSetAllConversationsSeen;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageSystemUri;

  private final SharedSQLiteStatement __preparedStmtOfRemoveByUriPrefix;

  /**
   * Creates the insertion adapter and every shared statement from the same database, so the write
   * methods below need no setup of their own.
   */
  public MessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new InsertMessageAdapter(__db);
    this.__preparedStmtOfDeleteByConversationId = new DeleteByConversationIdStatement(__db);
    this.__preparedStmtOfUpdateMessageType = new UpdateMessageTypeStatement(__db);
    this.__preparedStmtOfUpdateMessageTimestamp = new UpdateMessageTimestampStatement(__db);
    this.__preparedStmtOfUpdateData = new UpdateDataStatement(__db);
    this.__preparedStmtOfDeleteMessage = new DeleteMessageStatement(__db);
    this.__preparedStmtOfDeleteOldMessages = new DeleteOldMessagesStatement(__db);
    this.__preparedStmtOfDeleteOldMessagesInConversation = new DeleteOldMessagesInConversationStatement(__db);
    this.__preparedStmtOfSetConversationRead = new SetConversationReadStatement(__db);
    this.__preparedStmtOfSetConversationSeen = new SetConversationSeenStatement(__db);
    this.__preparedStmtOfSetAllConversationsSeen = new SetAllConversationsSeenStatement(__db);
    this.__preparedStmtOfUpdateMessageSystemUri = new UpdateMessageSystemUriStatement(__db);
    this.__preparedStmtOfRemoveByUriPrefix = new RemoveByUriPrefixStatement(__db);
  }

  /**
   * Fills a map keyed by conversation id with the matching Conversation rows; callers put each key
   * with a null value, and keys with no row in the conversation table stay null. Example: keys 5
   * and 9 with only 5 present leave 9 mapped to null, which later becomes a
   * MessageWithConversation with a null conversation.
   */
  private void fetchConversationRelationship(@NonNull final LongSparseArray<Conversation> _map) {
    // With no keys there is nothing to look up, which happens whenever the caller's result set was
    // empty.
    if (_map.isEmpty()) {
      return;
    }
    // 999 is SQLite's classic cap on bound parameters per statement; the callback hands each
    // smaller map back to this method, where it takes the single-query path below.
    if (_map.size() > 999) {
      // too many keys to bind in one statement, so load them chunk by chunk
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        fetchConversationRelationship(map);
        return Unit.INSTANCE;
      });
      // Returning here keeps the oversized map from also being sent as one oversized IN list.
      return;
    }
    // Columns are listed explicitly so the reads below can use fixed positions 0 to 21; reordering
    // this list means renumbering every getInt, getLong and getString call that follows.
    final StringBuilder _stringBuilder = new StringBuilder("SELECT `_id`,`color`,`color_dark`,`color_light`,`color_accent`,`led_color`,`pinned`,`read`,`timestamp`,`title`,`phone_numbers`,`national_numbers`,`snippet`,`ringtone`,`image_uri`,`id_matcher`,`mute`,`archive`,`private_notifications`,`sim_subscription_id`,`folder_id`,`contains_spam` FROM `conversation` WHERE `_id` IN (");
    final int _inputSize = _map.size();
    // One placeholder per key, comma separated: three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Every bound argument is a key, so the argument count equals the map size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite numbers parameters from 1, matching the first placeholder.
    int _argIndex = 1;
    // LongSparseArray keeps its keys sorted, so they are bound in ascending order; the order does
    // not matter to an IN list.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Third argument false: the cursor is read as returned, without asking for a copy.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // The key column is looked up by name even though the SELECT list also puts it at position
      // 0.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "_id");
      // Without an _id column no row can be matched to a key, so every entry stays null; the
      // finally block still closes the cursor on this early return.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Rows come back in no promised order, so each is matched to its key through _id rather than
      // by position.
      while (_cursor.moveToNext()) {
        final Long _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
        }
        // Rows are stored only for requested keys, which leaves the map's key set unchanged and
        // ignores a row with a null _id.
        if (_tmpKey != null && _map.containsKey(_tmpKey)) {
          final Long _tmpId;
          // From here the row is read by position in the SELECT list; text and boxed number
          // columns keep NULL as null, while plain int and long columns read NULL as 0.
          if (_cursor.isNull(0)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(0);
          }
          final int _tmpColor;
          _tmpColor = _cursor.getInt(1);
          final int _tmpColorDark;
          _tmpColorDark = _cursor.getInt(2);
          final int _tmpColorLight;
          _tmpColorLight = _cursor.getInt(3);
          final int _tmpColorAccent;
          _tmpColorAccent = _cursor.getInt(4);
          final int _tmpLedColor;
          _tmpLedColor = _cursor.getInt(5);
          final boolean _tmpPinned;
          // Flag columns become true for any nonzero stored value, so 1 and 2 both read as true
          // and NULL reads as false.
          _tmpPinned = _cursor.getInt(6) != 0;
          final boolean _tmpRead;
          _tmpRead = _cursor.getInt(7) != 0;
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(8);
          final String _tmpTitle;
          if (_cursor.isNull(9)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(9);
          }
          final String _tmpPhoneNumbers;
          if (_cursor.isNull(10)) {
            _tmpPhoneNumbers = null;
          } else {
            _tmpPhoneNumbers = _cursor.getString(10);
          }
          final String _tmpNationalNumbers;
          if (_cursor.isNull(11)) {
            _tmpNationalNumbers = null;
          } else {
            _tmpNationalNumbers = _cursor.getString(11);
          }
          final String _tmpSnippet;
          if (_cursor.isNull(12)) {
            _tmpSnippet = null;
          } else {
            _tmpSnippet = _cursor.getString(12);
          }
          final String _tmpRingtone;
          if (_cursor.isNull(13)) {
            _tmpRingtone = null;
          } else {
            _tmpRingtone = _cursor.getString(13);
          }
          final String _tmpImageUri;
          if (_cursor.isNull(14)) {
            _tmpImageUri = null;
          } else {
            _tmpImageUri = _cursor.getString(14);
          }
          final String _tmpIdMatcher;
          if (_cursor.isNull(15)) {
            _tmpIdMatcher = null;
          } else {
            _tmpIdMatcher = _cursor.getString(15);
          }
          final boolean _tmpMute;
          _tmpMute = _cursor.getInt(16) != 0;
          final boolean _tmpArchive;
          _tmpArchive = _cursor.getInt(17) != 0;
          final boolean _tmpPrivateNotifications;
          _tmpPrivateNotifications = _cursor.getInt(18) != 0;
          // Sim subscription id and folder id use boxed Integer and Long so a NULL column reaches
          // Conversation as null rather than 0.
          final Integer _tmpSimSubscriptionId;
          if (_cursor.isNull(19)) {
            _tmpSimSubscriptionId = null;
          } else {
            _tmpSimSubscriptionId = _cursor.getInt(19);
          }
          final Long _tmpFolderId;
          if (_cursor.isNull(20)) {
            _tmpFolderId = null;
          } else {
            _tmpFolderId = _cursor.getLong(20);
          }
          final boolean _tmpContainsSpam;
          _tmpContainsSpam = _cursor.getInt(21) != 0;
          final Conversation _item_1;
          // Argument order must match the Conversation constructor; a swap still compiles whenever
          // neighbouring types agree, such as the five color ints, so check positions when adding
          // a column.
          _item_1 = new Conversation(_tmpId,_tmpColor,_tmpColorDark,_tmpColorLight,_tmpColorAccent,_tmpLedColor,_tmpPinned,_tmpRead,_tmpTimestamp,_tmpTitle,_tmpPhoneNumbers,_tmpNationalNumbers,_tmpSnippet,_tmpRingtone,_tmpImageUri,_tmpIdMatcher,_tmpMute,_tmpArchive,_tmpPrivateNotifications,_tmpSimSubscriptionId,_tmpFolderId,_tmpContainsSpam);
          // put overwrites the null placeholder for this key; a second row with the same id would
          // replace the first.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Closing in finally frees the cursor on the early return and on any read failure.
      _cursor.close();
    }
  }

  /**
   * Deletes messages of every listed conversation and returns the number of rows removed. The SQL
   * is built per call with one placeholder per list element, so no shared statement can hold it.
   * Example: ids 4 and 7 give in (?,?) with 4 at parameter 1 and 7 at parameter 2.
   */
  @Override
  public int deleteMessagesByConversationIds(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("delete from message where conversation_id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiling and binding happen before the transaction opens; only the execute runs inside it.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element is bound as NULL, which matches no row because NULL never equals a value;
      // calling bindLong on it would unbox null and throw.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // setTransactionSuccessful before endTransaction commits; if executeUpdateDelete throws,
    // endTransaction runs without it and the delete is rolled back.
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports how many rows were removed, and that count becomes the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the newest message of a conversation, by highest timestamp, or null when it has none;
   * when two messages share the top timestamp the database picks which one comes back.
   */
  @Override
  public Message findLastMessageInConversation(final long conversationId) {
    final String _sql = "select * from message where conversation_id = ? order by timestamp desc limit 1";
    // The pooled query object is released after the cursor is closed, in the finally block, for
    // both the found and the empty case.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, conversationId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // getColumnIndexOrThrow fails fast when select * lacks a column the Message constructor
      // needs, instead of reading from a wrong position.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfSimPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sim_phone_number");
      final int _cursorIndexOfSentDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_device");
      final int _cursorIndexOfMessageBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "message_blocked");
      final int _cursorIndexOfMessageSystemUri = CursorUtil.getColumnIndexOrThrow(_cursor, "message_system_uri");
      final Message _result;
      // limit 1 allows at most one row, so only the first is read; an empty cursor gives null.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpConversationId;
        // Plain long, int and boolean fields read NULL as 0 or false; only the boxed and String
        // fields keep SQL NULL as null.
        _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final boolean _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
        final boolean _tmpSeen;
        _tmpSeen = _cursor.getInt(_cursorIndexOfSeen) != 0;
        final String _tmpFrom;
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmpFrom = null;
        } else {
          _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final String _tmpSimPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfSimPhoneNumber)) {
          _tmpSimPhoneNumber = null;
        } else {
          _tmpSimPhoneNumber = _cursor.getString(_cursorIndexOfSimPhoneNumber);
        }
        final long _tmpSentDeviceId;
        _tmpSentDeviceId = _cursor.getLong(_cursorIndexOfSentDeviceId);
        final boolean _tmpBlocked;
        _tmpBlocked = _cursor.getInt(_cursorIndexOfMessageBlocked) != 0;
        final String _tmpMessageSystemUri;
        if (_cursor.isNull(_cursorIndexOfMessageSystemUri)) {
          _tmpMessageSystemUri = null;
        } else {
          _tmpMessageSystemUri = _cursor.getString(_cursorIndexOfMessageSystemUri);
        }
        // Arguments follow the Message constructor order, which is also the column order of the
        // insert adapter.
        _result = new Message(_tmpId,_tmpConversationId,_tmpType,_tmpData,_tmpTimestamp,_tmpMimeType,_tmpRead,_tmpSeen,_tmpFrom,_tmpColor,_tmpSimPhoneNumber,_tmpSentDeviceId,_tmpBlocked,_tmpMessageSystemUri);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup as findLastMessageInConversation with an extra filter: only messages whose type
   * equals the bound value count, so a conversation lacking that type yields null even when it has
   * other messages.
   */
  @Override
  public Message findLastReceivedMessageInConversation(final long conversationId, final int type) {
    final String _sql = "select * from message where conversation_id = ? AND type = ? order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, conversationId);
    // Parameter order follows the SQL text: conversation id first, type second.
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfSimPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sim_phone_number");
      final int _cursorIndexOfSentDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_device");
      final int _cursorIndexOfMessageBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "message_blocked");
      final int _cursorIndexOfMessageSystemUri = CursorUtil.getColumnIndexOrThrow(_cursor, "message_system_uri");
      final Message _result;
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpConversationId;
        _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final boolean _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
        final boolean _tmpSeen;
        _tmpSeen = _cursor.getInt(_cursorIndexOfSeen) != 0;
        final String _tmpFrom;
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmpFrom = null;
        } else {
          _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final String _tmpSimPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfSimPhoneNumber)) {
          _tmpSimPhoneNumber = null;
        } else {
          _tmpSimPhoneNumber = _cursor.getString(_cursorIndexOfSimPhoneNumber);
        }
        final long _tmpSentDeviceId;
        _tmpSentDeviceId = _cursor.getLong(_cursorIndexOfSentDeviceId);
        final boolean _tmpBlocked;
        _tmpBlocked = _cursor.getInt(_cursorIndexOfMessageBlocked) != 0;
        final String _tmpMessageSystemUri;
        if (_cursor.isNull(_cursorIndexOfMessageSystemUri)) {
          _tmpMessageSystemUri = null;
        } else {
          _tmpMessageSystemUri = _cursor.getString(_cursorIndexOfMessageSystemUri);
        }
        // Built the same way as the row in findLastMessageInConversation; each method keeps its
        // own copy of the mapping, so a new column has to be added to every copy.
        _result = new Message(_tmpId,_tmpConversationId,_tmpType,_tmpData,_tmpTimestamp,_tmpMimeType,_tmpRead,_tmpSeen,_tmpFrom,_tmpColor,_tmpSimPhoneNumber,_tmpSentDeviceId,_tmpBlocked,_tmpMessageSystemUri);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts messages across all conversations with a strictly newer timestamp than the given one,
   * which is its zero-based index in a newest-first list. Example: timestamps 30, 20, 20 and 10
   * with the message at 20 give 1 for both messages at 20. An unknown id makes the subquery NULL,
   * the comparison never true, and the result 0.
   */
  @Override
  public int findPositionInNewestSorting(final long messageId) {
    final String _sql = "select count(*) from MESSAGE MS WHERE MS.timestamp > (select timestamp from MESSAGE where _id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // count(*) yields one row; the fallback to 0 only covers an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the conversation id of a message with the given system URI, taking the first row
   * returned when several share it, and 0 when none does; a null URI binds NULL, which equals
   * nothing, so it also gives 0.
   */
  @Override
  public long getConversationIdByMessageUri(final String uri) {
    final String _sql = "select conversation_id from message where message_system_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uri == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uri);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final long _result;
      // moveToFirst returns false on an empty cursor, which is how the not-found value 0 arises.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts messages in one conversation; an unknown conversation id gives 0.
   */
  @Override
  public long getCountBy(final long conversationId) {
    final String _sql = "select count(*) from message where conversation_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, conversationId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest message of the conversation whose message_blocked flag is 0, skipping
   * blocked ones even when they are newer; null when every message is blocked or none exists.
   */
  @Override
  public Message getLastNonBlockedSms(final long conversationId) {
    // message_blocked = 0 depends on the 1 and 0 values that the insert adapter and
    // updateBlockedState store.
    final String _sql = "select * from message where message_blocked = 0 AND conversation_id = ? order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, conversationId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfSimPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sim_phone_number");
      final int _cursorIndexOfSentDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_device");
      final int _cursorIndexOfMessageBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "message_blocked");
      final int _cursorIndexOfMessageSystemUri = CursorUtil.getColumnIndexOrThrow(_cursor, "message_system_uri");
      final Message _result;
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpConversationId;
        _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final boolean _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
        final boolean _tmpSeen;
        _tmpSeen = _cursor.getInt(_cursorIndexOfSeen) != 0;
        final String _tmpFrom;
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmpFrom = null;
        } else {
          _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final String _tmpSimPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfSimPhoneNumber)) {
          _tmpSimPhoneNumber = null;
        } else {
          _tmpSimPhoneNumber = _cursor.getString(_cursorIndexOfSimPhoneNumber);
        }
        final long _tmpSentDeviceId;
        _tmpSentDeviceId = _cursor.getLong(_cursorIndexOfSentDeviceId);
        final boolean _tmpBlocked;
        _tmpBlocked = _cursor.getInt(_cursorIndexOfMessageBlocked) != 0;
        final String _tmpMessageSystemUri;
        if (_cursor.isNull(_cursorIndexOfMessageSystemUri)) {
          _tmpMessageSystemUri = null;
        } else {
          _tmpMessageSystemUri = _cursor.getString(_cursorIndexOfMessageSystemUri);
        }
        _result = new Message(_tmpId,_tmpConversationId,_tmpType,_tmpData,_tmpTimestamp,_tmpMimeType,_tmpRead,_tmpSeen,_tmpFrom,_tmpColor,_tmpSimPhoneNumber,_tmpSentDeviceId,_tmpBlocked,_tmpMessageSystemUri);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the system URI of every message in a conversation, one entry per row and in no promised
   * order; duplicates and nulls are kept, and an unknown conversation gives an empty list.
   */
  @Override
  public List<String> getSystemIdsByConversationIdList(final long conversationId) {
    final String _sql = "select message_system_uri from message where conversation_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, conversationId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The row count presizes the list so adding each row never has to grow it.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // A NULL URI is added as null rather than skipped, so the list size always equals the row
        // count.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * True when at least one message has exactly this system URI; count(_id) is compared with 0, so
   * two matches also give true, and a null URI gives false because NULL equals nothing.
   */
  @Override
  public boolean isSmsExists(final String uri) {
    final String _sql = "select count(_id) from message where message_system_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uri == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uri);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Wraps a caller-built query in a paging source that pages it with limit and offset and is
   * invalidated when the conversation or message table changes, so loaded pages are reloaded after
   * writes to either table. Each page's cursor goes through convertRows below.
   */
  @Override
  public PagingSource<Integer, MessageWithConversation> queryAllMessagesPageable(
      final SupportSQLiteQuery query) {
    // The two table names tell the paging source which writes make its loaded pages stale.
    return new LimitOffsetPagingSource<MessageWithConversation>(query, __db, "conversation", "message") {
      @Override
      @NonNull
      public final ArrayList<MessageWithConversation> convertRows(@NonNull final Cursor cursor) {
        // getColumnIndex returns -1 instead of throwing, since the caller's query may select only
        // some columns; each missing column falls back to null, 0 or false below.
        final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
        final int _cursorIndexOfConversationId = CursorUtil.getColumnIndex(cursor, "conversation_id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
        final int _cursorIndexOfData = CursorUtil.getColumnIndex(cursor, "data");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(cursor, "timestamp");
        final int _cursorIndexOfMimeType = CursorUtil.getColumnIndex(cursor, "mime_type");
        final int _cursorIndexOfRead = CursorUtil.getColumnIndex(cursor, "read");
        final int _cursorIndexOfSeen = CursorUtil.getColumnIndex(cursor, "seen");
        final int _cursorIndexOfFrom = CursorUtil.getColumnIndex(cursor, "message_from");
        final int _cursorIndexOfColor = CursorUtil.getColumnIndex(cursor, "color");
        final int _cursorIndexOfSimPhoneNumber = CursorUtil.getColumnIndex(cursor, "sim_phone_number");
        final int _cursorIndexOfSentDeviceId = CursorUtil.getColumnIndex(cursor, "sent_device");
        final int _cursorIndexOfMessageBlocked = CursorUtil.getColumnIndex(cursor, "message_blocked");
        final int _cursorIndexOfMessageSystemUri = CursorUtil.getColumnIndex(cursor, "message_system_uri");
        // First pass: collect the distinct conversation ids on this page, each mapped to null
        // until loaded; repeated ids collapse into one key.
        final LongSparseArray<Conversation> _mapRelationConversation = new LongSparseArray<Conversation>();
        while (cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = cursor.getLong(_cursorIndexOfConversationId);
          _mapRelationConversation.put(_tmpKey, null);
        }
        // Rewind to before the first row so the second moveToNext loop starts at row one; without
        // it the second loop would see no rows.
        cursor.moveToPosition(-1);
        // One batched lookup serves the whole page instead of one query per message.
        fetchConversationRelationship(_mapRelationConversation);
        // Presized from the page's row count, which the second loop fills one result per row.
        final ArrayList<MessageWithConversation> _res = new ArrayList<MessageWithConversation>(cursor.getCount());
        while (cursor.moveToNext()) {
          final Message _tmp;
          final Long _tmpId;
          if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = cursor.getLong(_cursorIndexOfId);
          }
          final long _tmpConversationId;
          if (_cursorIndexOfConversationId == -1) {
            _tmpConversationId = 0;
          } else {
            _tmpConversationId = cursor.getLong(_cursorIndexOfConversationId);
          }
          final int _tmpType;
          if (_cursorIndexOfType == -1) {
            _tmpType = 0;
          } else {
            _tmpType = cursor.getInt(_cursorIndexOfType);
          }
          final String _tmpData;
          if (_cursorIndexOfData == -1 || cursor.isNull(_cursorIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = cursor.getString(_cursorIndexOfData);
          }
          final long _tmpTimestamp;
          if (_cursorIndexOfTimestamp == -1) {
            _tmpTimestamp = 0;
          } else {
            _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
          }
          final String _tmpMimeType;
          if (_cursorIndexOfMimeType == -1 || cursor.isNull(_cursorIndexOfMimeType)) {
            _tmpMimeType = null;
          } else {
            _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
          }
          final boolean _tmpRead;
          if (_cursorIndexOfRead == -1) {
            _tmpRead = false;
          } else {
            _tmpRead = cursor.getInt(_cursorIndexOfRead) != 0;
          }
          final boolean _tmpSeen;
          if (_cursorIndexOfSeen == -1) {
            _tmpSeen = false;
          } else {
            _tmpSeen = cursor.getInt(_cursorIndexOfSeen) != 0;
          }
          final String _tmpFrom;
          if (_cursorIndexOfFrom == -1 || cursor.isNull(_cursorIndexOfFrom)) {
            _tmpFrom = null;
          } else {
            _tmpFrom = cursor.getString(_cursorIndexOfFrom);
          }
          final Integer _tmpColor;
          if (_cursorIndexOfColor == -1 || cursor.isNull(_cursorIndexOfColor)) {
            _tmpColor = null;
          } else {
            _tmpColor = cursor.getInt(_cursorIndexOfColor);
          }
          final String _tmpSimPhoneNumber;
          if (_cursorIndexOfSimPhoneNumber == -1 || cursor.isNull(_cursorIndexOfSimPhoneNumber)) {
            _tmpSimPhoneNumber = null;
          } else {
            _tmpSimPhoneNumber = cursor.getString(_cursorIndexOfSimPhoneNumber);
          }
          final long _tmpSentDeviceId;
          if (_cursorIndexOfSentDeviceId == -1) {
            _tmpSentDeviceId = 0;
          } else {
            _tmpSentDeviceId = cursor.getLong(_cursorIndexOfSentDeviceId);
          }
          final boolean _tmpBlocked;
          if (_cursorIndexOfMessageBlocked == -1) {
            _tmpBlocked = false;
          } else {
            _tmpBlocked = cursor.getInt(_cursorIndexOfMessageBlocked) != 0;
          }
          final String _tmpMessageSystemUri;
          if (_cursorIndexOfMessageSystemUri == -1 || cursor.isNull(_cursorIndexOfMessageSystemUri)) {
            _tmpMessageSystemUri = null;
          } else {
            _tmpMessageSystemUri = cursor.getString(_cursorIndexOfMessageSystemUri);
          }
          _tmp = new Message(_tmpId,_tmpConversationId,_tmpType,_tmpData,_tmpTimestamp,_tmpMimeType,_tmpRead,_tmpSeen,_tmpFrom,_tmpColor,_tmpSimPhoneNumber,_tmpSentDeviceId,_tmpBlocked,_tmpMessageSystemUri);
          final Conversation _tmpConversation;
          final long _tmpKey_1;
          // The key is read again from the column used in the first pass, so it matches a map key
          // exactly.
          _tmpKey_1 = cursor.getLong(_cursorIndexOfConversationId);
          // get with a null default covers conversations the batch load did not find, which then
          // pair with the message as null.
          _tmpConversation = _mapRelationConversation.get(_tmpKey_1, null);
          final MessageWithConversation _item;
          _item = new MessageWithConversation(_tmp,_tmpConversation);
          _res.add(_item);
        }
        return _res;
      }
    };
  }

  /**
   * Suspending form of a caller-built query: CoroutinesRoom.execute runs the callable without a
   * transaction, and the cancellation signal lets a cancelled coroutine stop the running query.
   * Every matching row is returned at once rather than a page, each paired with its conversation.
   */
  @Override
  public Object queryAllMessagesSync(final SupportSQLiteQuery query,
      final Continuation<? super List<MessageWithConversation>> p1) {
    // The signal is passed to execute so cancelling the calling coroutine can abort the query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageWithConversation>>() {
      @Override
      @NonNull
      public List<MessageWithConversation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, true);
        try {
          // Lenient column lookup, as in the paging converter, because this query also comes from
          // the caller.
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndex(_cursor, "conversation_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
          final int _cursorIndexOfData = CursorUtil.getColumnIndex(_cursor, "data");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(_cursor, "timestamp");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndex(_cursor, "mime_type");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndex(_cursor, "read");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndex(_cursor, "seen");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndex(_cursor, "message_from");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "color");
          final int _cursorIndexOfSimPhoneNumber = CursorUtil.getColumnIndex(_cursor, "sim_phone_number");
          final int _cursorIndexOfSentDeviceId = CursorUtil.getColumnIndex(_cursor, "sent_device");
          final int _cursorIndexOfMessageBlocked = CursorUtil.getColumnIndex(_cursor, "message_blocked");
          final int _cursorIndexOfMessageSystemUri = CursorUtil.getColumnIndex(_cursor, "message_system_uri");
          // Same two-pass pattern as the paging converter: collect keys, rewind, load
          // conversations in one batch, then build results.
          final LongSparseArray<Conversation> _mapRelationConversation = new LongSparseArray<Conversation>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfConversationId);
            _mapRelationConversation.put(_tmpKey, null);
          }
          // Without this rewind the result loop below would start past the last row and return an
          // empty list.
          _cursor.moveToPosition(-1);
          fetchConversationRelationship(_mapRelationConversation);
          final List<MessageWithConversation> _result = new ArrayList<MessageWithConversation>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageWithConversation _item;
            final Message _tmp;
            final Long _tmpId;
            if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final long _tmpConversationId;
            if (_cursorIndexOfConversationId == -1) {
              _tmpConversationId = 0;
            } else {
              _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
            }
            final int _tmpType;
            if (_cursorIndexOfType == -1) {
              _tmpType = 0;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            final String _tmpData;
            if (_cursorIndexOfData == -1 || _cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final long _tmpTimestamp;
            if (_cursorIndexOfTimestamp == -1) {
              _tmpTimestamp = 0;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final String _tmpMimeType;
            if (_cursorIndexOfMimeType == -1 || _cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            final boolean _tmpRead;
            if (_cursorIndexOfRead == -1) {
              _tmpRead = false;
            } else {
              _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
            }
            final boolean _tmpSeen;
            if (_cursorIndexOfSeen == -1) {
              _tmpSeen = false;
            } else {
              _tmpSeen = _cursor.getInt(_cursorIndexOfSeen) != 0;
            }
            final String _tmpFrom;
            if (_cursorIndexOfFrom == -1 || _cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final Integer _tmpColor;
            if (_cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            }
            final String _tmpSimPhoneNumber;
            if (_cursorIndexOfSimPhoneNumber == -1 || _cursor.isNull(_cursorIndexOfSimPhoneNumber)) {
              _tmpSimPhoneNumber = null;
            } else {
              _tmpSimPhoneNumber = _cursor.getString(_cursorIndexOfSimPhoneNumber);
            }
            final long _tmpSentDeviceId;
            if (_cursorIndexOfSentDeviceId == -1) {
              _tmpSentDeviceId = 0;
            } else {
              _tmpSentDeviceId = _cursor.getLong(_cursorIndexOfSentDeviceId);
            }
            final boolean _tmpBlocked;
            if (_cursorIndexOfMessageBlocked == -1) {
              _tmpBlocked = false;
            } else {
              _tmpBlocked = _cursor.getInt(_cursorIndexOfMessageBlocked) != 0;
            }
            final String _tmpMessageSystemUri;
            if (_cursorIndexOfMessageSystemUri == -1 || _cursor.isNull(_cursorIndexOfMessageSystemUri)) {
              _tmpMessageSystemUri = null;
            } else {
              _tmpMessageSystemUri = _cursor.getString(_cursorIndexOfMessageSystemUri);
            }
            _tmp = new Message(_tmpId,_tmpConversationId,_tmpType,_tmpData,_tmpTimestamp,_tmpMimeType,_tmpRead,_tmpSeen,_tmpFrom,_tmpColor,_tmpSimPhoneNumber,_tmpSentDeviceId,_tmpBlocked,_tmpMessageSystemUri);
            final Conversation _tmpConversation;
            final long _tmpKey_1;
            // The conversation id is read again here so each message finds the conversation loaded
            // for it, or null.
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfConversationId);
            _tmpConversation = _mapRelationConversation.get(_tmpKey_1, null);
            _item = new MessageWithConversation(_tmp,_tmpConversation);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, p1);
  }

  /**
   * Returns a Flow that re-runs a plain-text search whenever the conversation or MESSAGE table
   * changes. Rows need mime_type text/plain, data containing the query anywhere, and a type
   * different from both notIn1 and notIn2; at most limit rows come back, each with its
   * conversation.
   */
  @Override
  public Flow<List<MessageWithConversation>> searchMessages(final String query,
      final int limit, final int notIn1, final int notIn2) {
    // The query is concatenated inside the SQL, so % and _ in it act as LIKE wildcards, and a null
    // query makes the pattern NULL and matches nothing. Example: query cat becomes %cat% and
    // matches Concatenate, since LIKE ignores ASCII case.
    final String _sql = "SELECT * FROM MESSAGE where mime_type = 'text/plain' AND data LIKE '%'||?||'%' AND type <> ? AND type <> ? limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Bind order follows the SQL, not the method signature: limit is the second argument but the
    // fourth parameter.
    _argIndex = 2;
    _statement.bindLong(_argIndex, notIn1);
    _argIndex = 3;
    _statement.bindLong(_argIndex, notIn2);
    _argIndex = 4;
    // SQLite treats a negative limit as no limit at all.
    _statement.bindLong(_argIndex, limit);
    // The statement is bound once here and reused by every re-run of the callable below, so its
    // arguments stay fixed for the life of the flow.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"conversation",
        "MESSAGE"}, new Callable<List<MessageWithConversation>>() {
      @Override
      @NonNull
      public List<MessageWithConversation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true);
        try {
          // getColumnIndexOrThrow fits here because this query is fixed as select *, unlike the
          // caller-built queries above.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSimPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sim_phone_number");
          final int _cursorIndexOfSentDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_device");
          final int _cursorIndexOfMessageBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "message_blocked");
          final int _cursorIndexOfMessageSystemUri = CursorUtil.getColumnIndexOrThrow(_cursor, "message_system_uri");
          final LongSparseArray<Conversation> _mapRelationConversation = new LongSparseArray<Conversation>();
          // First pass over the matches collects their conversation ids for the batch load.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfConversationId);
            _mapRelationConversation.put(_tmpKey, null);
          }
          // Rewind so the result loop sees the rows again from the first.
          _cursor.moveToPosition(-1);
          fetchConversationRelationship(_mapRelationConversation);
          final List<MessageWithConversation> _result = new ArrayList<MessageWithConversation>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageWithConversation _item;
            final Message _tmp;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final long _tmpConversationId;
            _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            final boolean _tmpRead;
            _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
            final boolean _tmpSeen;
            _tmpSeen = _cursor.getInt(_cursorIndexOfSeen) != 0;
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final Integer _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            }
            final String _tmpSimPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfSimPhoneNumber)) {
              _tmpSimPhoneNumber = null;
            } else {
              _tmpSimPhoneNumber = _cursor.getString(_cursorIndexOfSimPhoneNumber);
            }
            final long _tmpSentDeviceId;
            _tmpSentDeviceId = _cursor.getLong(_cursorIndexOfSentDeviceId);
            final boolean _tmpBlocked;
            _tmpBlocked = _cursor.getInt(_cursorIndexOfMessageBlocked) != 0;
            final String _tmpMessageSystemUri;
            if (_cursor.isNull(_cursorIndexOfMessageSystemUri)) {
              _tmpMessageSystemUri = null;
            } else {
              _tmpMessageSystemUri = _cursor.getString(_cursorIndexOfMessageSystemUri);
            }
            _tmp = new Message(_tmpId,_tmpConversationId,_tmpType,_tmpData,_tmpTimestamp,_tmpMimeType,_tmpRead,_tmpSeen,_tmpFrom,_tmpColor,_tmpSimPhoneNumber,_tmpSentDeviceId,_tmpBlocked,_tmpMessageSystemUri);
            final Conversation _tmpConversation;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfConversationId);
            // A conversation missing from the table pairs with its message as null.
            _tmpConversation = _mapRelationConversation.get(_tmpKey_1, null);
            _item = new MessageWithConversation(_tmp,_tmpConversation);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The acquired statement is held while the flow may still re-run and goes back to the pool
      // only when this callable is finalized.
      @Override
      public final void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking, one-shot form of searchMessages with the same filter and bind order, returning the
   * list directly instead of a flow.
   */
  @Override
  public List<MessageWithConversation> searchMessagesSync(final String query,
      final int limit, final int notIn1, final int notIn2) {
    final String _sql = "SELECT * FROM MESSAGE where mime_type = 'text/plain' AND data LIKE '%'||?||'%' AND type <> ? AND type <> ? limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, notIn1);
    _argIndex = 3;
    _statement.bindLong(_argIndex, notIn2);
    _argIndex = 4;
    // limit is bound last, after both excluded types, matching its place at the end of the SQL.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfSimPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sim_phone_number");
      final int _cursorIndexOfSentDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_device");
      final int _cursorIndexOfMessageBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "message_blocked");
      final int _cursorIndexOfMessageSystemUri = CursorUtil.getColumnIndexOrThrow(_cursor, "message_system_uri");
      final LongSparseArray<Conversation> _mapRelationConversation = new LongSparseArray<Conversation>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfConversationId);
        _mapRelationConversation.put(_tmpKey, null);
      }
      _cursor.moveToPosition(-1);
      // Conversations for all matches are loaded in one batch before any result is built.
      fetchConversationRelationship(_mapRelationConversation);
      final List<MessageWithConversation> _result = new ArrayList<MessageWithConversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageWithConversation _item;
        final Message _tmp;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpConversationId;
        _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final boolean _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
        final boolean _tmpSeen;
        _tmpSeen = _cursor.getInt(_cursorIndexOfSeen) != 0;
        final String _tmpFrom;
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmpFrom = null;
        } else {
          _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final String _tmpSimPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfSimPhoneNumber)) {
          _tmpSimPhoneNumber = null;
        } else {
          _tmpSimPhoneNumber = _cursor.getString(_cursorIndexOfSimPhoneNumber);
        }
        final long _tmpSentDeviceId;
        _tmpSentDeviceId = _cursor.getLong(_cursorIndexOfSentDeviceId);
        final boolean _tmpBlocked;
        _tmpBlocked = _cursor.getInt(_cursorIndexOfMessageBlocked) != 0;
        final String _tmpMessageSystemUri;
        if (_cursor.isNull(_cursorIndexOfMessageSystemUri)) {
          _tmpMessageSystemUri = null;
        } else {
          _tmpMessageSystemUri = _cursor.getString(_cursorIndexOfMessageSystemUri);
        }
        _tmp = new Message(_tmpId,_tmpConversationId,_tmpType,_tmpData,_tmpTimestamp,_tmpMimeType,_tmpRead,_tmpSeen,_tmpFrom,_tmpColor,_tmpSimPhoneNumber,_tmpSentDeviceId,_tmpBlocked,_tmpMessageSystemUri);
        final Conversation _tmpConversation;
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfConversationId);
        _tmpConversation = _mapRelationConversation.get(_tmpKey_1, null);
        _item = new MessageWithConversation(_tmp,_tmpConversation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets message_blocked on every message whose conversation has a phone_numbers value equal to
   * one of the listed strings and an id_matcher equal to the given one. The whole column value is
   * compared, so a conversation storing several numbers in one string matches only a list element
   * equal to that full string. Runs as a suspending call inside a transaction.
   */
  @Override
  public Object updateBlockedState(final boolean blocked, final List<String> phoneNumbers,
      final String idMatcher, final Continuation<? super Unit> p3) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Built per call because the IN list length depends on phoneNumbers; the id_matcher
        // placeholder follows the list.
        final StringBuilder _stringBuilder = new StringBuilder("UPDATE MESSAGE SET message_blocked = ? where conversation_id in (SELECT _id FROM conversation where phone_numbers in (");
        final int _inputSize = phoneNumbers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND id_matcher = ");
        _stringBuilder.append("?");
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Parameter 1 is the flag, stored as 1 or 0.
        _stmt.bindLong(_argIndex, blocked ? 1 : 0);
        _argIndex = 2;
        for (String _item : phoneNumbers) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // Placeholders run flag, numbers, matcher: three numbers take indexes 2 to 4, so the
        // matcher goes to 2 + 3 = 5; the loop already left _argIndex there, and this line pins it.
        _argIndex = 2 + _inputSize;
        // A null matcher binds NULL, and id_matcher = NULL is never true, so nothing gets updated.
        if (idMatcher == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, idMatcher);
        }
        // Room transactions nest, so this one commits as part of the transaction execute already
        // opened.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p3);
  }

  /**
   * Same update without the id_matcher condition: messages of every conversation whose
   * phone_numbers equals a listed string are flagged. Placeholders are the flag at 1 and the
   * numbers from 2 on.
   */
  @Override
  public Object updateBlockedState(final boolean blocked, final List<String> phoneNumbers,
      final Continuation<? super Unit> p2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = new StringBuilder("UPDATE MESSAGE SET message_blocked = ? where conversation_id in (SELECT _id FROM conversation where phone_numbers in (");
        final int _inputSize = phoneNumbers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Two closing brackets end the IN list and the subquery together, since no matcher
        // condition follows.
        _stringBuilder.append("))");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, blocked ? 1 : 0);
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
      }
    }, p2);
  }

  /**
   * Same search as the four-argument searchMessagesSync limited to one conversation; the
   * conversation id is parameter 4 and limit moves to 5, so every match shares one conversation
   * and the batch load fetches a single row.
   */
  @Override
  public List<MessageWithConversation> searchMessagesSync(final String query,
      final int limit, final int notIn1, final int notIn2, final long conversation) {
    final String _sql = "SELECT * FROM MESSAGE where mime_type = 'text/plain' AND data LIKE '%'||?||'%' AND type <> ? AND type <> ? AND conversation_id = ? limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, notIn1);
    _argIndex = 3;
    _statement.bindLong(_argIndex, notIn2);
    _argIndex = 4;
    // Parameter 4 is the conversation id, between the excluded types and the limit, as in the SQL
    // text.
    _statement.bindLong(_argIndex, conversation);
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfSimPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sim_phone_number");
      final int _cursorIndexOfSentDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_device");
      final int _cursorIndexOfMessageBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "message_blocked");
      final int _cursorIndexOfMessageSystemUri = CursorUtil.getColumnIndexOrThrow(_cursor, "message_system_uri");
      final LongSparseArray<Conversation> _mapRelationConversation = new LongSparseArray<Conversation>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfConversationId);
        _mapRelationConversation.put(_tmpKey, null);
      }
      _cursor.moveToPosition(-1);
      fetchConversationRelationship(_mapRelationConversation);
      final List<MessageWithConversation> _result = new ArrayList<MessageWithConversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageWithConversation _item;
        final Message _tmp;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpConversationId;
        _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final boolean _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
        final boolean _tmpSeen;
        _tmpSeen = _cursor.getInt(_cursorIndexOfSeen) != 0;
        final String _tmpFrom;
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmpFrom = null;
        } else {
          _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final String _tmpSimPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfSimPhoneNumber)) {
          _tmpSimPhoneNumber = null;
        } else {
          _tmpSimPhoneNumber = _cursor.getString(_cursorIndexOfSimPhoneNumber);
        }
        final long _tmpSentDeviceId;
        _tmpSentDeviceId = _cursor.getLong(_cursorIndexOfSentDeviceId);
        final boolean _tmpBlocked;
        _tmpBlocked = _cursor.getInt(_cursorIndexOfMessageBlocked) != 0;
        final String _tmpMessageSystemUri;
        if (_cursor.isNull(_cursorIndexOfMessageSystemUri)) {
          _tmpMessageSystemUri = null;
        } else {
          _tmpMessageSystemUri = _cursor.getString(_cursorIndexOfMessageSystemUri);
        }
        _tmp = new Message(_tmpId,_tmpConversationId,_tmpType,_tmpData,_tmpTimestamp,_tmpMimeType,_tmpRead,_tmpSeen,_tmpFrom,_tmpColor,_tmpSimPhoneNumber,_tmpSentDeviceId,_tmpBlocked,_tmpMessageSystemUri);
        final Conversation _tmpConversation;
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfConversationId);
        _tmpConversation = _mapRelationConversation.get(_tmpKey_1, null);
        _item = new MessageWithConversation(_tmp,_tmpConversation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: every column maps to a primitive, boxed number or String, so no type
   * converter class is needed.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /** The static form of the conversation loader that app.database.dao.DaoInvoker calls. */
  public static Unit invokeFetchRelationship(final MessageDao_Impl dao,
      final LongSparseArray<Conversation> map) {
    // Calls the private loader for code outside the class and returns Unit, the Kotlin no-value
    // result.
    dao.fetchConversationRelationship(map);
    return Unit.INSTANCE;
  }

  /**
   * Removes every message of one conversation with the shared delete statement; unlike
   * deleteMessagesByConversationIds it reports no count.
   */
  @Override
  public void deleteByConversationId(final long conversationId) {
    __db.assertNotSuspendingTransaction();
    // Acquire before binding; the outer finally releases the statement even when the transaction
    // throws, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByConversationId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, conversationId);
    try {
      // The inner try commits only when the delete returns normally; a failure ends the
      // transaction unmarked and rolls it back.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByConversationId.release(_stmt);
    }
  }

  /**
   * Deletes by _id and returns the rows removed, 0 when no row has that id.
   */
  @Override
  public int deleteMessage(final long messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, messageId);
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
      __preparedStmtOfDeleteMessage.release(_stmt);
    }
  }

  /**
   * Deletes messages in all conversations older than the cutoff and returns how many went; the
   * comparison is strict, so a message at the cutoff stays.
   */
  @Override
  public int deleteOldMessages(final long olderThanTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldMessages.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, olderThanTimestamp);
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
      __preparedStmtOfDeleteOldMessages.release(_stmt);
    }
  }

  /**
   * Deletes old messages of one conversation and returns how many went.
   */
  @Override
  public int deleteOldMessagesInConversation(final long conversationId,
      final long olderThanTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldMessagesInConversation.acquire();
    int _argIndex = 1;
    // Arguments arrive as conversation then timestamp but are bound as timestamp then
    // conversation, following the placeholder order; swapping them would compare timestamps
    // against the conversation id.
    _stmt.bindLong(_argIndex, olderThanTimestamp);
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
      __preparedStmtOfDeleteOldMessagesInConversation.release(_stmt);
    }
  }

  /**
   * Delegates to the default body MessageDao supplies, passing this DAO so that body can call the
   * query methods here.
   */
  @Override
  public Set<String> getSystemIdsByConversationId(final long conversationId) {
    return MessageDao.DefaultImpls.getSystemIdsByConversationId(MessageDao_Impl.this, conversationId);
  }

  /**
   * Inserts or replaces one message and returns the row id reported for it.
   */
  @Override
  public long insertMessage(final Message message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the message through the adapter and returns the row id of the
      // inserted row.
      final long _result = __insertionAdapterOfMessage.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every message whose system URI begins with the prefix; % or _ inside the prefix act as
   * wildcards, and a null prefix makes the pattern NULL and deletes nothing.
   */
  @Override
  public void removeByUriPrefix(final String uriPrefix) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveByUriPrefix.acquire();
    int _argIndex = 1;
    if (uriPrefix == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uriPrefix);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveByUriPrefix.release(_stmt);
    }
  }

  /**
   * Applies the seen flag to every unseen message in the database and returns the rows the update
   * touched; passing true marks all of them seen.
   */
  @Override
  public int setAllConversationsSeen(final boolean seen) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllConversationsSeen.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, seen ? 1 : 0);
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
      __preparedStmtOfSetAllConversationsSeen.release(_stmt);
    }
  }

  /**
   * Writes both flags onto every message of the conversation, whatever their current values, and
   * returns the rows changed.
   */
  @Override
  public int setConversationRead(final boolean read, final boolean seen, final long conversationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetConversationRead.acquire();
    int _argIndex = 1;
    // Bind order matches read, seen and conversation_id in the SQL text.
    _stmt.bindLong(_argIndex, read ? 1 : 0);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, seen ? 1 : 0);
    _argIndex = 3;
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
      __preparedStmtOfSetConversationRead.release(_stmt);
    }
  }

  /**
   * Only messages of the conversation that are still unseen are touched, so with seen true the
   * return value is how many were newly marked.
   */
  @Override
  public int setConversationSeen(final long conversationId, final boolean seen) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetConversationSeen.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, seen ? 1 : 0);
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
      __preparedStmtOfSetConversationSeen.release(_stmt);
    }
  }

  /**
   * Replaces the data text of one message, a null value clearing the column, and returns the
   * number of rows with that id.
   */
  @Override
  public int updateData(final long messageId, final String data) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateData.acquire();
    int _argIndex = 1;
    if (data == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, data);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, messageId);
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
      __preparedStmtOfUpdateData.release(_stmt);
    }
  }

  /**
   * Stores a new system URI on one message; the change count is discarded, so a missing id goes
   * unnoticed by the caller.
   */
  @Override
  public void updateMessageSystemUri(final long messageId, final String systemUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageSystemUri.acquire();
    int _argIndex = 1;
    if (systemUri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, systemUri);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, messageId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateMessageSystemUri.release(_stmt);
    }
  }

  /**
   * Moves one message to a new timestamp, which changes where it sorts in the newest-first lookups
   * above, and returns the rows changed.
   */
  @Override
  public int updateMessageTimestamp(final long messageId, final long newTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageTimestamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newTimestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, messageId);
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
      __preparedStmtOfUpdateMessageTimestamp.release(_stmt);
    }
  }

  /**
   * Changes one message's type unless its current type already equals the new type or either
   * excluded value, returning 0 in those cases. Example: new type 2, notIn1 5, notIn2 6: a message
   * of type 5 or 2 stays and the result is 0, while one of type 1 becomes 2 and the result is 1.
   */
  @Override
  public int updateMessageType(final long messageId, final int type, final int notIn1,
      final int notIn2) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, messageId);
    _argIndex = 3;
    // type is bound twice: at 1 as the new value and at 3 as the first current value that blocks
    // the update.
    _stmt.bindLong(_argIndex, type);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, notIn1);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, notIn2);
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
      __preparedStmtOfUpdateMessageType.release(_stmt);
    }
  }
}
