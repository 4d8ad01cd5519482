/*
 * Holds the reusable update of twelve settings columns, pinned through private_notifications at
 * indexes 1 to 12, with _id at 13. The thirteen-argument updateConversationSettings binds them in
 * exactly this order.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UpdateSettingsStatement extends SharedSQLiteStatement {
  public UpdateSettingsStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String query = "update conversation set pinned = ?, title = ?, ringtone = ?, color = ?, color_dark = ?, color_light = ?, color_accent = ?, led_color = ?, mute = ?, read = ?, archive = ?, private_notifications = ? where _id = ?";
    return query;
  }
}
