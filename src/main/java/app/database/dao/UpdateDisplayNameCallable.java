/*
 * Binds a display name and an id to the DAO's shared relationInsertAdapter statement, runs it
 * inside a transaction and returns Unit.
 */
package app.database.dao;

import androidx.annotation.NonNull;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateDisplayNameCallable implements Callable {
  public final ContactRecordDaoImpl dao;

  public final String aggregateDisplayName;

  public final long id;

  public UpdateDisplayNameCallable(ContactRecordDaoImpl dao, final String aggregateDisplayName,
      final long id) {
    this.dao = dao;
    this.aggregateDisplayName = aggregateDisplayName;
    this.id = id;
  }

  @Override
  @NonNull
  public final Object call() throws Exception {
    // The shared statement is acquired here and released in the outer finally, so it is returned
    // even if the update fails.
    final SupportSQLiteStatement _stmt = this.dao.relationInsertAdapter.acquire();
    int _argIndex = 1;
    // A null display name binds SQL NULL instead of failing.
    if (aggregateDisplayName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, aggregateDisplayName);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      this.dao.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.dao.__db.setTransactionSuccessful();
        // Although the return is inside the try, both finally blocks still run before the value
        // reaches the caller. The transaction ends first and the statement is released second.
        return Unit.INSTANCE;
      } finally {
        this.dao.__db.endTransaction();
      }
    } finally {
      this.dao.relationInsertAdapter.release(_stmt);
    }
  }
}
