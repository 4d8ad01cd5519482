/*
 * Creates a builder for a named Room database after checking that the name is present.
 */
@file:JvmName("d0_2")

package androidx.room

import android.content.Context

fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String?): RoomDatabase.Builder<T> {
    // Null, empty and whitespace-only names, such as "  ", throw IllegalArgumentException.
    require(!name.isNullOrBlank()) { "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder" }
    return RoomDatabase.Builder(context, klass, name)
}
