/*
 * Room schema migration that adds nullable city, city id, zip and street address text columns to
 * the ContactAggregateRecord table, between the version pair the caller supplies.
 */
package app.database.cipher;

import androidx.annotation.NonNull;

public final class AddAddressColumnsMigration extends androidx.room.migration.Migration {
    // Adds the address columns to ContactAggregateRecord
    @Override
    public final void migrate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase database) {
        for (String sql : new String[] {
                "ALTER TABLE `ContactAggregateRecord` ADD COLUMN `city` TEXT DEFAULT NULL",
                "ALTER TABLE `ContactAggregateRecord` ADD COLUMN `cityId` TEXT DEFAULT NULL",
                "ALTER TABLE `ContactAggregateRecord` ADD COLUMN `zip` TEXT DEFAULT NULL",
                "ALTER TABLE `ContactAggregateRecord` ADD COLUMN `streetAddress` TEXT DEFAULT NULL"}) {
            // Each ALTER runs on its own because SQLite takes one column per ADD COLUMN; existing
            // rows get NULL in every new column.
            database.execSQL(sql);
        }
    }

    public AddAddressColumnsMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }
}
