package app.database.dao;

import blocking.BlockingSource;

import contacts.GetFilterRecordsForEmailsContinuation;
import contacts.GetFilterRecordsForFormattedNumbersContinuation;

import app.contact.filter.FilterRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

/**
 * Queries over FilterRecord rows. Methods taking a continuation suspend, and those returning Flow
 * observe rows.
 */
public interface ContactQueryDao {
    Object getBlockingRecords(@NotNull BlockingRecordsContinuation continuation);

    Object getAllRecords(@NotNull AllRecordsContinuation continuation);

    @NotNull
    ArrayList findByValues(@NotNull HashSet values);

    /**
     * Returns a plain boolean synchronously, so this call blocks the calling thread.
     */
    boolean allExist(@NotNull ArrayList values);

    @NotNull
    Flow getCount();

    @NotNull
    ArrayList findByValue(@NotNull String value);

    Object updateAll(@NotNull ArrayList records, @NotNull ContinuationImpl continuation);

    Long getLastUpdateTime();

    int countMatches(@NotNull String first, @NotNull String second);

    Object setBlockingStateByEmail(@NotNull String email, @NotNull BlockingSource source,
            @NotNull QueryContinuation continuation);

    Object insertAll(@NotNull FilterRecord[] records, @NotNull InsertAllContinuation continuation);

    void deleteAll();

    Object getFilterRecordsForEmails(@NotNull HashSet emails, @NotNull BlockingSource source,
            @NotNull GetFilterRecordsForEmailsContinuation continuation);

    Object getFilterRecordsForFormattedNumbers(@NotNull HashSet numbers,
            @NotNull GetFilterRecordsForFormattedNumbersContinuation continuation);

    /**
     * Only urls is required to be non-null. Any other email part may be null. Each part is matched
     * against its own BlockingSource, given in the same order as the parts.
     */
    @NotNull
    ArrayList findByEmailParts(String subject, String text, String sender, String senderName, @NotNull List urls,
            String ipAddress, @NotNull BlockingSource subjectSource, @NotNull BlockingSource textSource,
            @NotNull BlockingSource senderSource, @NotNull BlockingSource urlSource,
            @NotNull BlockingSource ipAddressSource);

    @NotNull
    Flow observeBySource(@NotNull BlockingSource source);

    @NotNull
    Flow observeByValues(@NotNull ArrayList values);

    @NotNull
    Flow observeByValue(@NotNull String value, @NotNull BlockingSource primarySource,
            @NotNull BlockingSource secondarySource, @NotNull BlockingSource tertiarySource);

    @NotNull
    ArrayList findAllByValues(@NotNull List values);

    /**
     * findByEmail fixes the five sources for the caller.
     */
    final class DefaultImpls {
        public static List findByEmail(ContactQueryDao dao, String subject, String text, String sender,
                String senderName, List urls, String ipAddress) {
            // The source order must follow the parameter order. Swapping two would tag one email
            // part with another part's source.
            return dao.findByEmailParts(subject, text, sender, senderName, urls, ipAddress,
                    BlockingSource.EMAIL_SUBJECT, BlockingSource.EMAIL_TEXT, BlockingSource.EMAIL_SENDER,
                    BlockingSource.EMAIL_URL, BlockingSource.EMAIL_IP_ADDRESS);
        }
    }
}
