package app.database.dao;

import org.jetbrains.annotations.NotNull;

import stml.shield.stmlsmscommon.data.model.Origin;

/**
 * Methods taking a DaoContinuation and returning Object have the shape of Kotlin suspend
 * functions.
 */
public interface ContactDetailDao {
    Object updateOrigin(long id, @NotNull Origin origin, @NotNull DaoContinuation continuation);

    Object updatePremiumLookup(long contactId, @NotNull DaoContinuation continuation);

    void deleteByContactId(long contactId);
}
