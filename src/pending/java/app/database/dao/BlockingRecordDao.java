package app.database.dao;

import java.util.Set;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import app.contact.filter.ContactAggregateRecord;
import app.contact.filter.ContactIdPair;

import coroutines.Continuation;

/**
 * Contact and aggregate storage. Methods taking a continuation suspend and deliver their result
 * through it. updateContactDetails, getContactById and insertAggregates run blocking on the
 * caller's thread.
 */
public interface BlockingRecordDao {
    void updateContactDetails(long lastUpdateTimestamp, @NotNull String phoneNumber, String idMatcher, String premiumLookupId);
    Object deleteContactsByIds(@NotNull Set<Long> ids, @NotNull Continuation<? super Unit> continuation);
    Object deleteContactsByAggregateIds(@NotNull Set<Long> ids, @NotNull Continuation<? super Unit> continuation);
    Object upsertContact(@NotNull ContactAggregateRecord contact, @NotNull Continuation<? super Unit> continuation);
    Object deleteAggregateById(long id, @NotNull Continuation<? super Unit> continuation);
    Object deleteContactById(long id, @NotNull Continuation<? super Unit> continuation);
    Object findContactByUri(String uri, @NotNull UriContinuation continuation);
    ContactAggregateRecord getContactById(long id);
    Object insertContacts(@NotNull ContactAggregateRecord[] contacts, @NotNull ContactInsertContinuation continuation);
    void insertAggregates(@NotNull ContactIdPair... pairs);
    Object getMaxTimestamp(@NotNull Continuation<? super Long> continuation);
    Object updateDisplayName(@NotNull String displayName, long contactId, @NotNull Continuation continuation);
}
