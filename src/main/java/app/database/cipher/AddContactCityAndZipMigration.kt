/*
 * Room migration that adds four nullable TEXT columns, city, cityId, zip and streetAddress, to
 * ContactAggregateRecord. Existing rows get NULL in each, and the version range comes from the
 * constructor.
 */
package app.database.cipher

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AddContactCityAndZipMigration(from: Int, to: Int) : Migration(from, to) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `ContactAggregateRecord` ADD COLUMN `city` TEXT DEFAULT NULL")
        db.execSQL("ALTER TABLE `ContactAggregateRecord` ADD COLUMN `cityId` TEXT DEFAULT NULL")
        db.execSQL("ALTER TABLE `ContactAggregateRecord` ADD COLUMN `zip` TEXT DEFAULT NULL")
        db.execSQL("ALTER TABLE `ContactAggregateRecord` ADD COLUMN `streetAddress` TEXT DEFAULT NULL")
    }
}
