/*
 * Writes a BlockingState, converted to a string, into the row matching contactId. It uses the
 * DAO's shared contactRecordUpdateAdapter statement inside a transaction and returns the number of
 * affected rows.
 */
package app.database.dao;

import androidx.annotation.NonNull;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import stml.shield.stmlsmscommon.data.model.BlockingState;

public final class UpdateBlockingStateCallable implements Callable {
  public final ContactDaoImpl dao;

  public final BlockingState state;

  public final long contactId;

  public UpdateBlockingStateCallable(ContactDaoImpl dao, final BlockingState state,
      final long contactId) {
    this.dao = dao;
    this.state = state;
    this.contactId = contactId;
  }

  @Override
  @NonNull
  public final Object call() throws Exception {
    final Integer _result;
    // The shared statement is acquired here and released in the outer finally, even when the
    // update throws.
    final SupportSQLiteStatement _stmt = this.dao.contactRecordUpdateAdapter.acquire();
    int _argIndex = 1;
    final String _tmp = ContactDaoImpl.blockingStateToString(dao, state);
    // Argument 1 is the converted state string and argument 2 is contactId.
    _stmt.bindString(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, contactId);
    try {
      this.dao.database.beginTransaction();
      try {
        // The affected-row count becomes the result. If executeUpdateDelete throws, the
        // transaction ends without success and the change rolls back.
        _result = _stmt.executeUpdateDelete();
        this.dao.database.setTransactionSuccessful();
      } finally {
        this.dao.database.endTransaction();
      }
    } finally {
      this.dao.contactRecordUpdateAdapter.release(_stmt);
    }
    return _result;
  }
}
