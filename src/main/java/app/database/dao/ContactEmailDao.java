package app.database.dao;

import app.contact.filter.EmailWithDetail;

import com.privatia.shield.core.data.database.model.ContactEmailRecord;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Set;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Access to stored contact emails. insertEmail and deleteByContactIds take a continuation and
 * return Object, so they are called from coroutines. The other methods return their results
 * directly.
 */
public interface ContactEmailDao {

    void updateEmail(long contactId, @NotNull String email);

    @NotNull
    ArrayList listAll();

    Object insertEmail(@NotNull String email, Long contactId, @NotNull String userDefinedId, @NotNull Continuation<? super Unit> continuation);

    @NotNull
    ArrayList findByEmails(@NotNull Set emails);

    void deleteByContactId(long contactId);

    Object deleteByContactIds(@NotNull Set<Long> contactIds, @NotNull Continuation<? super Unit> continuation);

    boolean existsForContacts(@NotNull String email, @NotNull Set<Long> contactIds);

    void saveEmail(String email, Long userDefinedId);

    EmailWithDetail getEmailWithDetail(@NotNull String email);

    @NotNull
    ArrayList getAll();

    void insert(@NotNull ContactEmailRecord... contactEmailRecords);
}
