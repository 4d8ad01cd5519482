/*
 * Looks up email message info by message id through a suspending Room query, returning whatever
 * EmailMessageInfoQuery builds from the result.
 */
package app.database.dao;

import kotlin.coroutines.Continuation;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.privatia.shield.core.data.database.StmlDatabase;

import java.util.TreeMap;

public final class EmailMessageIdDao implements ContactNumberDao {
    public final RoomDatabase database;

    public EmailMessageIdDao(@NonNull StmlDatabase stmlDatabase) {
        database = stmlDatabase;
        new EmailMessageInfoInsertAdapter(this, stmlDatabase);
    }

    @Override
    public final Object findByMessageId(String messageId, Continuation continuation) {
        TreeMap<Integer, RoomSQLiteQuery> queryPool = RoomSQLiteQuery.queryPool;
        // Acquires a pooled query with room for one argument, the message id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM EMAIL_MESSAGE_ID_TO_STML_INFO where messageId = ?", 1);
        // A null id binds SQL NULL, and because messageId = NULL is never true in SQL, that query
        // matches no row.
        if (messageId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageId);
        }
        CancellationSignal signal = new CancellationSignal();
        EmailMessageInfoQuery callable = new EmailMessageInfoQuery(this, query);
        // Runs the callable outside a transaction; the signal lets Room cancel the running query
        // if the calling coroutine is cancelled.
        return CoroutinesRoom.execute(database, false, signal, callable, continuation);
    }
}
