package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.p0_2;

public final class DeleteAggregateStatement extends p0_2 {
    public DeleteAggregateStatement(RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public final String b() {
        // Deletes at most one row, matched by the single id placeholder.
        return "DELETE FROM CONTACTAGGREGATERECORD where id = ?";
    }
}
