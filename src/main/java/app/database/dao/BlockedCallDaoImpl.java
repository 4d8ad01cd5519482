/*
 * Counts and inserts blocked-call timestamps as suspending Room calls. The constructor keeps the
 * database and builds an insertion adapter on it. The counting method binds an inclusive timestamp
 * range into a pooled query and gives it to FirstLongQuery. The insert method wraps the adapter in
 * its own transaction. Both hand their Callable to CoroutinesRoom.execute, which resumes the
 * caller's continuation with the result.
 */
package app.database.dao;

import kotlin.coroutines.Continuation;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.privatia.shield.core.data.database.StmlDatabase;

import java.util.concurrent.Callable;

import app.contact.filter.BlockedCall;
import kotlin.Unit;

public final class BlockedCallDaoImpl implements BlockedCallDao {
  /**
   * FirstLongQuery reads this field to open its cursor, so it must stay the database the queries
   * were built for.
   */
  public final RoomDatabase database;

  public final InsertBlockedCallTimestampAdapter insertionAdapter;
  public BlockedCallDaoImpl(@NonNull StmlDatabase stmlDatabase) {
    database = stmlDatabase;
    insertionAdapter = new InsertBlockedCallTimestampAdapter(stmlDatabase);
    new DeleteBlockedCallTimestampQuery(stmlDatabase);
  }

  @Override
  public final Object deleteBlockedCallsAfter(long startTimestamp, long endTimestamp, Continuation continuation) {
    // Both bounds are inclusive: with start 100 and end 200, rows stamped exactly 100 or 200 are
    // counted too. FirstLongQuery releases this pooled query after reading it.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select count(*) from BlockedCallTimestampRecord where timestamp >= ? AND timestamp <= ?", 2);
    query.bindLong(1, startTimestamp);
    query.bindLong(2, endTimestamp);
    // The CancellationSignal lets cancelling the coroutine abort the running query; the result is
    // the count as a Long.
    return androidx.room.CoroutinesRoom.execute(database, false, new CancellationSignal(), new FirstLongQuery(this, query), continuation);
  }

  @Override
  public final Object insertBlockedCallTimestamp(BlockedCall blockedCall, Continuation<? super Unit> continuation) {
    // The true flag asks Room to run this callable as a transaction, and the callable also opens
    // its own transaction around the insert.
    return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public final Unit call() throws Exception {
        RoomDatabase db = database;
        db.beginTransaction();
        // endTransaction in the finally block rolls the insert back if it throws, because
        // setTransactionSuccessful is reached only after a successful insert.
        try {
          insertionAdapter.insert(blockedCall);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }
}
