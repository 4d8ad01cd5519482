/*
 * Holds the same settings update plus sim_subscription_id at index 13, which moves _id to index
 * 14. The fourteen-argument updateConversationSettings binds it in this column order.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UpdateSettingsWithSimStatement extends SharedSQLiteStatement {
  public UpdateSettingsWithSimStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String query = "update conversation set pinned = ?, title = ?, ringtone = ?, color = ?, color_dark = ?, color_light = ?, color_accent = ?, led_color = ?, mute = ?, read = ?, archive = ?, private_notifications = ?, sim_subscription_id = ? where _id = ?";
    return query;
  }
}
