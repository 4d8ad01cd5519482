/*
 * Runs a message lookup by the stored ID against the database passed to doDbWork, choosing the
 * store by kind. A kind of 0 selects OutboxStateRepository and any other value selects
 * RetrieveMessageOperations. Both calls are the lookupWithException variants, so doDbWork declares
 * MessagingException and lets it propagate to whoever runs the callback.
 */
package com.melletix.k9.mailstore;

import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.storage.messages.RetrieveMessageOperations;

import net.sqlcipher.database.SQLiteDatabase;

public final class MessageLookupWithException implements LockableDatabase.DbCallback {
    public final long messageId;
    public final int kind;

    public MessageLookupWithException(long messageId, int kind) {
        this.kind = kind;
        this.messageId = messageId;
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    public final Object doDbWork(SQLiteDatabase database) throws MessagingException {
        int kind = this.kind;
        long messageId = this.messageId;
        switch (kind) {
            case 0:
                return OutboxStateRepository.lookupWithException(messageId, database);
            default:
                return RetrieveMessageOperations.lookupWithException(messageId, database);
        }
    }
}
