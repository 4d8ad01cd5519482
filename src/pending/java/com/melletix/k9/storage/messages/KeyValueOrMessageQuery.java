/*
 * One database callback covers two string lookups, chosen only by constructor argument order. The
 * (key, id) constructor sets mode 0 and reads a folder's extra string. The (id, key) constructor
 * sets mode 1 and finds a message.
 */
package com.melletix.k9.storage.messages;

import com.melletix.k9.mailstore.LockableDatabase;

import net.sqlcipher.database.SQLiteDatabase;

public final class KeyValueOrMessageQuery implements LockableDatabase.DbCallback {
    // 0: folder key-value lookup, otherwise message lookup
    public final int mode;
    public final long id;
    public final String key;

    public KeyValueOrMessageQuery(String key, long id) {
        this.mode = 0;
        this.key = key;
        this.id = id;
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    
    public final Object doDbWork(SQLiteDatabase database) {
        int mode = this.mode;
        String key = this.key;
        long id = this.id;
        switch (mode) {
            case 0:
                return KeyValueStoreOperations.readFolderExtraString(id, key, database);
            default:
                return RetrieveMessageOperations.findMessage(id, key, database);
        }
    }

    /**
     * Putting the id first is what selects the message search; both branches pass id before key.
     */
    public KeyValueOrMessageQuery(long id, String key) {
        this.mode = 1;
        this.id = id;
        this.key = key;
    }
}
