/*
 * Wraps one owner object so a single instance can serve as a database callback, a guarded task or
 * a preference click listener. Each callback casts owner to the type it needs: a String for the
 * database read, an EventUploader for execute and an AboutFragment for clicks. An owner of any
 * other type makes that callback fail with ClassCastException.
 */
package com.melletix.k9.storage.messages;

import androidx.preference.Preference;

import com.melletix.k9.mailstore.LockableDatabase;

import net.sqlcipher.database.SQLiteDatabase;

import sync.SyncGuard;

import upload.EventUploader;

import xyz.fenvaria.messenger.fragment.settings.AboutFragment;

public final class AboutPreferenceAction implements LockableDatabase.DbCallback, SyncGuard.GuardedWork, Preference.OnPreferenceClickListener {
    public final Object owner;

    public AboutPreferenceAction(Object owner) {
        this.owner = owner;
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    
    public final Object doDbWork(SQLiteDatabase database) {
        return KeyValueStoreOperations.readExtraString((String) this.owner, database);
    }

    @Override // sync.SyncGuard.GuardedWork
    public final Object execute() {
        ((EventUploader) this.owner).metricsStore.reset();
        return null;
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        return AboutFragment.onPreferenceClicked((AboutFragment) this.owner, preference);
    }
}
