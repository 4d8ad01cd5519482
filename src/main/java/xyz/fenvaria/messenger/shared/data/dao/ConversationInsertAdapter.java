/*
 * Builds the insert that ConversationDao_Impl.insertConversation runs. createQuery supplies an
 * INSERT OR REPLACE covering 22 conversation columns. bind then fills the 22 placeholders from one
 * Conversation in the same order, with booleans as 1 or 0 and null fields as NULL. Room's
 * EntityInsertionAdapter compiles the query, then calls bind before each insert.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import xyz.fenvaria.messenger.shared.data.model.Conversation;

@SuppressWarnings("unchecked")
public final class ConversationInsertAdapter extends EntityInsertionAdapter<Conversation> {
  public ConversationInsertAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    // Column order here fixes the bind indexes below. Adding or moving a column means renumbering
    // every later bindXxx call.
    final String query = "INSERT OR REPLACE INTO `conversation` (`_id`,`color`,`color_dark`,`color_light`,`color_accent`,`led_color`,`pinned`,`read`,`timestamp`,`title`,`phone_numbers`,`national_numbers`,`snippet`,`ringtone`,`image_uri`,`id_matcher`,`mute`,`archive`,`private_notifications`,`sim_subscription_id`,`folder_id`,`contains_spam`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    return query;
  }

  /**
   * Indexes are 1-based and follow the column list: _id at 1, contains_spam at 22.
   */
  @Override
  public void bind(@NonNull final SupportSQLiteStatement statement, final Conversation entity) {
    // A Conversation without an id is bound as NULL instead of 0.
    if (entity.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindLong(1, entity.getId());
    }
    statement.bindLong(2, entity.getColor());
    statement.bindLong(3, entity.getColorDark());
    statement.bindLong(4, entity.getColorLight());
    statement.bindLong(5, entity.getColorAccent());
    statement.bindLong(6, entity.getLedColor());
    final int _tmp;
    // Booleans are written as 1 or 0, the form the DAO's readers turn back into true or false with
    // != 0.
    _tmp = entity.getPinned() ? 1 : 0;
    statement.bindLong(7, _tmp);
    final int _tmp_1;
    _tmp_1 = entity.getRead() ? 1 : 0;
    statement.bindLong(8, _tmp_1);
    statement.bindLong(9, entity.getTimestamp());
    if (entity.getTitle() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getTitle());
    }
    if (entity.getPhoneNumbers() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getPhoneNumbers());
    }
    if (entity.getNationalNumbers() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getNationalNumbers());
    }
    if (entity.getSnippet() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getSnippet());
    }
    if (entity.getRingtoneUri() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getRingtoneUri());
    }
    if (entity.getImageUri() == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, entity.getImageUri());
    }
    if (entity.getIdMatcher() == null) {
      statement.bindNull(16);
    } else {
      statement.bindString(16, entity.getIdMatcher());
    }
    final int _tmp_2;
    _tmp_2 = entity.getMute() ? 1 : 0;
    statement.bindLong(17, _tmp_2);
    final int _tmp_3;
    _tmp_3 = entity.getArchive() ? 1 : 0;
    statement.bindLong(18, _tmp_3);
    final int _tmp_4;
    _tmp_4 = entity.getPrivateNotifications() ? 1 : 0;
    statement.bindLong(19, _tmp_4);
    // The nullable sim subscription and folder ids are bound as NULL when absent, matching the
    // DAO's null reads.
    if (entity.getSimSubscriptionId() == null) {
      statement.bindNull(20);
    } else {
      statement.bindLong(20, entity.getSimSubscriptionId());
    }
    if (entity.getFolderId() == null) {
      statement.bindNull(21);
    } else {
      statement.bindLong(21, entity.getFolderId());
    }
    final int _tmp_5;
    _tmp_5 = entity.getContainsSpam() ? 1 : 0;
    statement.bindLong(22, _tmp_5);
  }
}
