/*
 * Implements the ContactSource data access for the ADVANCED_BLOCKING table on top of one shared
 * RoomDatabase. The blocking methods (setNames and the three substring lookups) run on the calling
 * thread and map cursor rows into AdvancedBlockingRecord objects themselves. The suspending
 * methods build and bind a pooled RoomSQLiteQuery, or gather plain arguments, and give them to a
 * helper callable that CoroutinesRoom runs off the caller's thread. Each lookup fixes the row type
 * it searches, such as NumberSeries, Ip, Number, Keyword, BlockMessageSenderName or Link, so
 * callers pass only the value to match. Any acquired statement must be released once it has run.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;

import app.contact.filter.AdvancedBlockingRecord;

import com.privatia.shield.core.data.database.StmlDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings("unchecked")
public final class AdvancedBlockingDaoImpl implements ContactSource {
    /**
     * Every query and statement in this class runs against this database, so they all share its
     * connection and transaction state.
     */
    public final RoomDatabase database;

    public final AdvancedBlockingInsertAdapter insertAdapter;

    public final AdvancedBlockingUpdateStatement deleteAdapter;

    public final AdvancedBlockingDeleteStatement updateAdapter;

    /**
     * Reusable compiled statement for setNames. Each use must acquire it and then release it,
     * because it can be handed out again afterwards.
     */
    public final UpdateAdvancedBlockingSynced updateValueQuery;

    /**
     * Builds every statement helper against the same database instance, so all of them take part
     * in that database's transactions.
     */
    public AdvancedBlockingDaoImpl(@NonNull StmlDatabase database) {
        this.database = database;
        this.insertAdapter = new AdvancedBlockingInsertAdapter(database);
        this.deleteAdapter = new AdvancedBlockingUpdateStatement(database);
        this.updateAdapter = new AdvancedBlockingDeleteStatement(database);
        this.updateValueQuery = new UpdateAdvancedBlockingSynced(database);
    }

    @Override
    public final void setNames(final String name, final String value,
                               final String serverId) {
        // Runs the shared update on the calling thread, with serverId as argument 1, name as
        // argument 2 and value as argument 3. A null name or value binds SQL NULL instead of
        // failing. The assertion rejects calls made from inside a suspending transaction, where a
        // blocking call could deadlock.
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateValueQuery.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, serverId);
        _argIndex = 2;
        if (name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, name);
        }
        _argIndex = 3;
        if (value == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, value);
        }
        // The release is in the outer finally, so the statement goes back for reuse even when the
        // transaction throws. endTransaction without setTransactionSuccessful rolls the update
        // back.
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateValueQuery.release(_stmt);
        }
    }

    @Override
    public final Object fetchProfile(final String number,
                                     final Continuation $completion) {
        // The bound number is the LIKE subject and the stored value is the pattern. A stored value
        // such as 555% therefore matches any number that starts with 555. Only rows of type
        // NumberSeries are searched.
        final String _sql = "SELECT * FROM ADVANCED_BLOCKING WHERE ? LIKE value AND type = ?";
        final TreeMap<Integer, RoomSQLiteQuery> _queryPool = RoomSQLiteQuery.queryPool;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (number == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, number);
        }
        _argIndex = 2;
        _statement.bindString(_argIndex, "NumberSeries");
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Passes the bound statement to AdvancedBlockingQuery and runs it without a transaction
        // (the false flag). The CancellationSignal lets the query stop if the calling coroutine is
        // cancelled.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new AdvancedBlockingQuery(this, _statement),
                $completion);
    }

    @Override
    public final Object saveAll(final List entries,
                                final Continuation $completion) {
        // Adds one placeholder per entry, then binds the type at the last index. For three entries
        // the SQL becomes value in (?,?,?) AND type = ?, argCount is 4, and Ip is bound at index
        // 4. An empty list leaves only the type, at index 1.
        final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM ADVANCED_BLOCKING WHERE value in (");
        final int _inputSize = entries.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND type = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1 + _inputSize;
        final TreeMap<Integer, RoomSQLiteQuery> _queryPool = RoomSQLiteQuery.queryPool;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Entries are bound in list order starting at index 1. A null entry binds NULL, and NULL
        // never compares equal under IN, so it matches nothing.
        for (final String _item : (List<String>) entries) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        _argIndex = _inputSize + 1;
        _statement.bindString(_argIndex, "Ip");
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new SyncItemQuery(this, _statement),
                $completion);
    }

    @Override
    public final Object removeEntry(
            final Continuation $completion) {
        // Reads every row with no arguments. SyncRecordReader receives the statement and runs it
        // without a transaction.
        final String _sql = "SELECT * FROM ADVANCED_BLOCKING";
        final TreeMap<Integer, RoomSQLiteQuery> _queryPool = RoomSQLiteQuery.queryPool;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new SyncRecordReader(this, _statement),
                $completion);
    }

    @Override
    public final ArrayList getRelatedIds(final String name) {
        // Wrapping the stored value in % turns the match into a substring test. For example, a
        // sender name "Acme Bank Alerts" matches a stored value "Bank". Argument 1 is the fixed
        // type BlockMessageSenderName. A null name makes LIKE yield NULL, so no rows are returned.
        final String _sql = "SELECT * FROM ADVANCED_BLOCKING WHERE type = ? AND ? LIKE '%'||value||'%'";
        final TreeMap<Integer, RoomSQLiteQuery> _queryPool = RoomSQLiteQuery.queryPool;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, "BlockMessageSenderName");
        _argIndex = 2;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // The query runs on the calling thread, so this method must not be called from inside a
        // suspending transaction.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            // Each column index is looked up by name once, before the loop. A missing column
            // throws here rather than letting the loop read the wrong index.
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfSyncedWithServer = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedWithServer");
            // The cursor's row count sizes the list up front, so adding the rows never grows it.
            final ArrayList<AdvancedBlockingRecord> _result = new ArrayList<AdvancedBlockingRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                // timestamp and syncedWithServer are read as primitives, so a NULL in either
                // becomes 0 or false. syncedWithServer is stored as an integer, and any nonzero
                // value means true.
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final boolean _tmpSyncedWithServer;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSyncedWithServer);
                _tmpSyncedWithServer = _tmp != 0;
                final AdvancedBlockingRecord _item = new AdvancedBlockingRecord(_tmpValue, _tmpType, _tmpId, _tmpTimestamp,
                        _tmpSyncedWithServer);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final Object updateName(final long id, final String oldName,
                                   final String newName,
                                   final Continuation $completion) {
        // Passes id and both names to DeleteRecordByKeyAndValues. The true flag runs it inside a
        // transaction, and no cancellation signal is supplied.
        return CoroutinesRoom.execute(database, true, new DeleteRecordByKeyAndValues(this, id, oldName, newName),
                $completion);
    }

    @Override
    public final ArrayList getPhoneNumbers(final String number) {
        // Uses the same substring match and row mapping as getRelatedIds, but searches only rows
        // of type Keyword.
        final String _sql = "SELECT * FROM ADVANCED_BLOCKING WHERE type = ? AND ? LIKE '%'||value||'%'";
        final TreeMap<Integer, RoomSQLiteQuery> _queryPool = RoomSQLiteQuery.queryPool;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, "Keyword");
        _argIndex = 2;
        if (number == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, number);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfSyncedWithServer = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedWithServer");
            final ArrayList<AdvancedBlockingRecord> _result = new ArrayList<AdvancedBlockingRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final boolean _tmpSyncedWithServer;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSyncedWithServer);
                _tmpSyncedWithServer = _tmp != 0;
                final AdvancedBlockingRecord _item = new AdvancedBlockingRecord(_tmpValue, _tmpType, _tmpId, _tmpTimestamp,
                        _tmpSyncedWithServer);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final Object syncContact(final AdvancedBlockingRecord advancedBlockingRecord,
                                    final Continuation<? super Unit> $completion) {
        // withTransaction runs the ProcessorInvoker block as one suspending transaction, so all of
        // its writes commit together or roll back together. The continuation then resumes with
        // Unit.
        return RoomDatabaseKt.withTransaction(database, new ProcessorInvoker(this, advancedBlockingRecord), $completion);
    }

    @Override
    public final ArrayList getEmails(final String email) {
        // Uses the same substring match and row mapping as getRelatedIds, but searches only rows
        // of type Link.
        final String _sql = "SELECT * FROM ADVANCED_BLOCKING WHERE type = ? AND ? LIKE '%'||value||'%'";
        final TreeMap<Integer, RoomSQLiteQuery> _queryPool = RoomSQLiteQuery.queryPool;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, "Link");
        _argIndex = 2;
        if (email == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, email);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfSyncedWithServer = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedWithServer");
            final ArrayList<AdvancedBlockingRecord> _result = new ArrayList<AdvancedBlockingRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final boolean _tmpSyncedWithServer;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSyncedWithServer);
                _tmpSyncedWithServer = _tmp != 0;
                final AdvancedBlockingRecord _item = new AdvancedBlockingRecord(_tmpValue, _tmpType, _tmpId, _tmpTimestamp,
                        _tmpSyncedWithServer);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final Flow getContactInfo(final String type) {
        // Selects only the value column, newest timestamp first. A null type binds NULL, and type
        // = NULL matches no rows.
        final String _sql = "SELECT value FROM ADVANCED_BLOCKING where type = ? order by timestamp desc";
        final TreeMap<Integer, RoomSQLiteQuery> _queryPool = RoomSQLiteQuery.queryPool;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        // createFlow watches ADVANCED_BLOCKING and reruns the query through
        // SingleColumnStringLoader whenever that table changes. Collectors therefore get a fresh
        // result after each change.
        return CoroutinesRoom.createFlow(database, false, new String[] {"ADVANCED_BLOCKING"},
                new SingleColumnStringLoader(this, _statement));
    }

    @Override
    public final Object saveBatch(final ArrayList items,
                                  final Continuation $completion) {
        // Builds the IN list the same way as saveAll, but binds the type Number and uses the same
        // callable as fetchProfile.
        final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM ADVANCED_BLOCKING WHERE value in (");
        final int _inputSize = items.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND type = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1 + _inputSize;
        final TreeMap<Integer, RoomSQLiteQuery> _queryPool = RoomSQLiteQuery.queryPool;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (final String _item : (ArrayList<String>) items) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        _argIndex = _inputSize + 1;
        _statement.bindString(_argIndex, "Number");
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new AdvancedBlockingQuery(this, _statement),
                $completion);
    }

    @Override
    public final Object lookupRecord(final String value, final String type,
                                     final Continuation $completion) {
        // Passes value and type to DeleteByTwoKeysCallable, which runs inside a transaction.
        return CoroutinesRoom.execute(database, true, new DeleteByTwoKeysCallable(this, value, type), $completion);
    }

    @Override
    public final Object findRecord(final String value, final String type,
                                   final Continuation $completion) {
        // Uses exact equality, so wildcards in the stored value have no effect here, unlike
        // fetchProfile. A null value binds NULL and matches nothing. type is bound with bindString
        // and no null check.
        final String _sql = "SELECT * FROM ADVANCED_BLOCKING WHERE value = ? AND type = ?";
        final TreeMap<Integer, RoomSQLiteQuery> _queryPool = RoomSQLiteQuery.queryPool;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (value == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, value);
        }
        _argIndex = 2;
        _statement.bindString(_argIndex, type);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new SyncRecordLoader(this, _statement),
                $completion);
    }

    @Override
    public final Object applyUpdate(final AdvancedBlockingRecord entity,
                                    final Continuation $completion) {
        // Passes the entity to DeleteContactKey, which runs inside a transaction with no
        // cancellation signal.
        return CoroutinesRoom.execute(database, true, new DeleteContactKey(this, entity), $completion);
    }
}
