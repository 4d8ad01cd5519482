package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.p0_2;

public final class UpdateDisplayNameStatement extends p0_2 {
    public UpdateDisplayNameStatement(RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public final String b() {
        // Placeholder 1 is the new displayName and placeholder 2 is the row id.
        return "UPDATE CONTACTAGGREGATERECORD SET displayName = ? where id = ?";
    }
}
