/*
 * Writes one Message into the message table by binding its fourteen fields, in column order, to
 * the placeholders of an insert that replaces any row it conflicts with. Nullable fields become
 * SQL NULL, booleans become 1 or 0, and the remaining numbers are bound directly. MessageDao_Impl
 * holds one instance and calls it inside its own transaction.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import xyz.fenvaria.messenger.shared.data.model.Message;

public final class InsertMessageAdapter extends EntityInsertionAdapter<Message> {
  public InsertMessageAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    // The column list and the bind indexes below must stay in the same order: index 1 is _id and
    // index 14 is message_system_uri, so adding a column means adding both a placeholder and a
    // bind.
    final String _query = "INSERT OR REPLACE INTO `message` (`_id`,`conversation_id`,`type`,`data`,`timestamp`,`mime_type`,`read`,`seen`,`message_from`,`color`,`sim_phone_number`,`sent_device`,`message_blocked`,`message_system_uri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    return _query;
  }

  @Override
  public final void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Message value) {
    // A null id is bound as NULL rather than skipped, so every one of the fourteen placeholders
    // always receives a value.
    if (value.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindLong(1, value.getId());
    }
    statement.bindLong(2, value.getConversationId());
    statement.bindLong(3, value.getType());
    if (value.getData() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, value.getData());
    }
    statement.bindLong(5, value.getTimestamp());
    if (value.getMimeType() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, value.getMimeType());
    }
    final int _tmp;
    // The flags are stored as 1 for true and 0 for false; the readers in MessageDao_Impl turn any
    // nonzero value back into true.
    _tmp = value.getRead() ? 1 : 0;
    statement.bindLong(7, _tmp);
    final int _tmp_1;
    _tmp_1 = value.getSeen() ? 1 : 0;
    statement.bindLong(8, _tmp_1);
    if (value.getFrom() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, value.getFrom());
    }
    if (value.getColor() == null) {
      statement.bindNull(10);
    } else {
      statement.bindLong(10, value.getColor());
    }
    if (value.getSimPhoneNumber() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, value.getSimPhoneNumber());
    }
    // The sent device id is a plain long, so unlike the boxed color above it can never be bound as
    // NULL.
    statement.bindLong(12, value.getSentDeviceId());
    final int _tmp_2;
    _tmp_2 = value.getBlocked() ? 1 : 0;
    statement.bindLong(13, _tmp_2);
    if (value.getMessageSystemUri() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, value.getMessageSystemUri());
    }
  }
}
