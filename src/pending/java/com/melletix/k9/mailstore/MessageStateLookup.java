/*
 * Calls lookupState with the stored message ID on the database given to doDbWork, with kind
 * picking the source. A kind of 0 reads through OutboxStateRepository, and any other value reads
 * through RetrieveMessageOperations.
 */
package com.melletix.k9.mailstore;

import com.melletix.k9.storage.messages.RetrieveMessageOperations;

import net.sqlcipher.database.SQLiteDatabase;

public final class MessageStateLookup implements LockableDatabase.DbCallback {
    public final long messageId;
    public final int kind;

    public MessageStateLookup(long messageId, int kind) {
        this.kind = kind;
        this.messageId = messageId;
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    public final Object doDbWork(SQLiteDatabase database) {
        int kind = this.kind;
        long messageId = this.messageId;
        switch (kind) {
            case 0:
                return OutboxStateRepository.lookupState(messageId, database);
            default:
                return RetrieveMessageOperations.lookupState(messageId, database);
        }
    }
}
