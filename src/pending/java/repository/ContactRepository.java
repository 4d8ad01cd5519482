package repository;

import adapter.AdapterScope;

import com.privatia.shield.core.data.api.model.ApiLookupDetail;
import com.privatia.shield.core.data.database.model.ContactEmailRecord;
import com.privatia.shield.core.data.database.model.ContactRecord;
import com.privatia.shield.core.domain.model.EmailPayload;
import com.privatia.shield.core.domain.model.SmsPayload;

import contact.model.ContactSaveModel;

import continuations.ContinuationImpl;

import coroutines.Continuation2;

import calllog.SortAndFilteringOptions;

import flow.Flow2;

import items.BlockItemsFlow;

import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import app.contact.filter.ContactAggregateRecord;
import app.contact.filter.ContactRecordWithAggregateContact;
import app.contact.filter.ContactWithDetail;

import stml.shield.stmlsmscommon.data.model.BlockingState;
import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Type;

/**
 * Calls with optional arguments go through ContactRepositoryDefaults, whose mask decides which
 * arguments are replaced.
 */
public interface ContactRepository {

    // Bits set in mask replace the matching arguments with their defaults.
    final class ContactRepositoryDefaults {
        /**
         * Only bits 128 (sender) and 256 (title) are read. displayName and label are always null
         * and notifyChange always true. Mask 384 nulls sender and title; mask 0 keeps both.
         */
        public static Object insertBlockedRecordWithDefaults(ContactRepository contactRepository, String value, Type type, Origin origin, boolean blocked, BlockingState blockingState, String sender, String title, Continuation2 continuation, int mask) {
            int titleDefault = mask & 256;
            return contactRepository.insertBlockedRecord(value, type, origin, blocked, blockingState, (String) null, (String) null, (mask & 128) != 0 ? null : sender, titleDefault != 0 ? null : title, true, continuation);
        }

        /**
         * Bit 8 swaps options for SortAndFilteringOptions.DEFAULT, bit 16 nulls blockingState and
         * bit 32 forces includeHidden to false. Scope, query and ascending always pass through.
         * Mask 40 gives default options, the given blockingState and includeHidden false.
         */
        public static Flow2 observeRecordsWithDefaults(ContactRepository contactRepository, AdapterScope scope, String query, boolean ascending, SortAndFilteringOptions options, BlockingState blockingState, boolean includeHidden, int mask) {
            return contactRepository.observeRecords(scope, query, ascending, (mask & 8) != 0 ? SortAndFilteringOptions.DEFAULT : options, (mask & 16) != 0 ? null : blockingState, (mask & 32) != 0 ? false : includeHidden);
        }
    }

    Object applyChanges(@NotNull Set changes, @NotNull ApplyChangesContinuation continuation);

    Object clearAllRecords(@NotNull Continuation2<? super Unit> continuation);

    Object deleteAllRecords(@NotNull Continuation2<? super Unit> continuation);

    Object deleteRecordById(long id, @NotNull Continuation2<? super Unit> continuation);

    @NotNull
    BlockingState getBlockingState(@NotNull String value);

    ContactAggregateRecord getContactEmail(long id);

    Object getContactsByNumber(@NotNull String number, boolean exact, @NotNull Continuation2<? super List<ContactRecord>> continuation);

    @NotNull
    List<ContactRecord> getContactsByNumbers(@NotNull List<String> numbers);

    @NotNull
    List<ContactRecord> getContactsForNumber(@NotNull String number);

    long getLastUpdated();

    List getRecordsByType(@NotNull String type);

    @NotNull
    List<ContactRecordWithAggregateContact> getRecordsByFilters(@NotNull Set<String> types, @NotNull Set<String> origins);

    Object insertApiLookup(@NotNull ApiLookupDetail apiLookupDetail, long contactId, @NotNull String number, boolean cached, @NotNull Continuation2<? super Long> continuation);

    /**
     * Takes the same arguments as insertBlockedRecordAsync; the two differ only in continuation
     * type.
     */
    Object insertBlockedRecord(@NotNull String value, Type type, Origin origin, boolean blocked, @NotNull BlockingState blockingState, String displayName, String label, String sender, String title, boolean notifyChange, @NotNull Continuation2<? super Long> continuation);

    Object insertBlockedRecordAsync(@NotNull String value, Type type, Origin origin, boolean blocked, @NotNull BlockingState blockingState, String displayName, String label, String sender, String title, boolean notifyChange, @NotNull ContinuationImpl continuation);

    Object insertEvent(@NotNull ContactSaveModel contactSaveModel, @NotNull Continuation2<? super Long> continuation);

    @NotNull
    Flow2<List<ContactWithDetail>> observeContactRecords(@NotNull String first, @NotNull String second);

    @NotNull
    Flow2<Integer> observeCount();

    BlockItemsFlow observeBlockedByType(SortAndFilteringOptions options, long since, BlockingState blockingState, boolean enabled);

    @NotNull
    Flow2 observeRecords(@NotNull AdapterScope scope, @NotNull String query, boolean ascending, @NotNull SortAndFilteringOptions options, BlockingState blockingState, boolean includeHidden);

    Object replaceContacts(@NotNull List<ContactRecord> contacts, @NotNull List<ContactAggregateRecord> emails, @NotNull Continuation2<? super Unit> continuation);

    Enum resolveBlockingType(@NotNull String value, @NotNull Continuation2 continuation);

    Object saveEmailRecords(@NotNull List<ContactEmailRecord> records, @NotNull Continuation2<? super Unit> continuation);

    void removeById(long id);

    Object updateContactName(long id, @NotNull String firstName, @NotNull String lastName, @NotNull ContinuationImpl continuation);

    Object updatePayload(long id, String body, Boolean read, SmsPayload smsPayload, EmailPayload emailPayload, @NotNull Continuation2<? super Unit> continuation);
}
