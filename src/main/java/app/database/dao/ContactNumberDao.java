package app.database.dao;

import org.jetbrains.annotations.NotNull;

/**
 * Single suspending lookup by phone number. The result comes back through
 * FindBySourceContinuation.
 */
public interface ContactNumberDao {
    Object findContactByNumber(@NotNull String phoneNumber, @NotNull FindBySourceContinuation continuation);
}
