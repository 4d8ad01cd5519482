/*
 * One database callback covers two lookups, chosen only by constructor argument order. The (key,
 * id) constructor sets mode 0 and reads a folder's extra number. The (id, key) constructor sets
 * mode 1 and loads a message.
 */
package com.melletix.k9.storage.messages;

import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mailstore.LockableDatabase;

import net.sqlcipher.database.SQLiteDatabase;

public final class KeyValueOrMessageFetch implements LockableDatabase.DbCallback {
    // 0: folder key-value lookup, otherwise message lookup
    public final int mode;
    public final long id;
    public final String key;

    public KeyValueOrMessageFetch(String key, long id) {
        this.mode = 0;
        this.key = key;
        this.id = id;
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    
    public final Object doDbWork(SQLiteDatabase database) throws MessagingException {
        int mode = this.mode;
        String key = this.key;
        long id = this.id;
        switch (mode) {
            case 0:
                return KeyValueStoreOperations.readFolderExtraNumber(id, key, database);
            default:
                // Both helpers receive id before key, whichever constructor built the instance.
                return RetrieveMessageOperations.loadMessage(id, key, database);
        }
    }

    /**
     * Putting the id first is the only thing that selects message loading, so swapped arguments
     * silently run the other lookup.
     */
    public KeyValueOrMessageFetch(long id, String key) {
        this.mode = 1;
        this.id = id;
        this.key = key;
    }
}
