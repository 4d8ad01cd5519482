/*
 * Defers a message lookup by ID to the store that kind selects. Kind 0 queries
 * OutboxStateRepository, and every other kind value, not just 1, falls to
 * RetrieveMessageOperations. Both receive the same ID and the database passed to doDbWork.
 */
package com.melletix.k9.mailstore;

import com.melletix.k9.storage.messages.RetrieveMessageOperations;

import net.sqlcipher.database.SQLiteDatabase;

public final class MessageLookupCallback implements LockableDatabase.DbCallback {
    public final long messageId;
    public final int kind;

    public MessageLookupCallback(long messageId, int kind) {
        this.kind = kind;
        this.messageId = messageId;
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    public final Object doDbWork(SQLiteDatabase database) {
        int kind = this.kind;
        long messageId = this.messageId;
        switch (kind) {
            case 0:
                return OutboxStateRepository.lookupMessage(messageId, database);
            default:
                return RetrieveMessageOperations.lookupMessage(messageId, database);
        }
    }
}
