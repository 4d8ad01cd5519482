/*
 * Writes a BlockingState, converted to a string, into the row with the given id. It uses the DAO's
 * shared contactDetailUpdateAdapter statement inside a transaction and returns the number of
 * affected rows.
 */
package app.database.dao;

import androidx.annotation.NonNull;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import stml.shield.stmlsmscommon.data.model.BlockingState;

public final class UpdateBlockingStateByIdCallable implements Callable {
  public final ContactDaoImpl dao;

  public final BlockingState blockingState;

  public final long id;

  public UpdateBlockingStateByIdCallable(ContactDaoImpl dao, final BlockingState blockingState,
      final long id) {
    this.dao = dao;
    this.blockingState = blockingState;
    this.id = id;
  }

  @Override
  @NonNull
  public final Object call() throws Exception {
    final Integer _result;
    // The shared statement is acquired here, and it must be released on every path so other
    // callers can reuse it.
    final SupportSQLiteStatement _stmt = this.dao.contactDetailUpdateAdapter.acquire();
    int _argIndex = 1;
    // The state is converted with ContactDaoImpl.blockingStateToString and bound as argument 1,
    // and the id is bound as argument 2.
    final String _tmp = ContactDaoImpl.blockingStateToString(dao, blockingState);
    _stmt.bindString(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      this.dao.database.beginTransaction();
      try {
        // The affected-row count becomes the result. Without setTransactionSuccessful,
        // endTransaction rolls the change back.
        _result = _stmt.executeUpdateDelete();
        this.dao.database.setTransactionSuccessful();
      } finally {
        this.dao.database.endTransaction();
      }
    } finally {
      this.dao.contactDetailUpdateAdapter.release(_stmt);
    }
    return _result;
  }
}
