/*
 * Routes several unrelated callback interfaces to a single stored target, casting it to whatever
 * type each method needs. The target is a SearchView for view-state updates, an array indexed by
 * the int mapper, a LocalMessage for raw headers, a String for a database folder lookup, or
 * FirebaseMessaging for task success. Only the int mapper reads kind, so kind has no effect on the
 * other methods. Each instance works only through the method whose cast matches its target.
 */
package com.melletix.k9.mailstore;

import android.view.View;

import com.melletix.k9.mail.message.MessageHeaderCollector;
import com.melletix.k9.storage.messages.RetrieveFolderOperations;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.search.SearchView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.a0_2;

import entries.Entry;

import meta.Property;

import net.sqlcipher.database.SQLiteDatabase;

import registry.EntryTable;

import values.AbstractNumericValue;
import values.RequestEmailComponent;
import values.TextDialogBindingBase;

import viewstate.ViewState;
import viewstate.ViewStateListener;

public final class FolderOperationCallback implements MessageHeaderCollector, LockableDatabase.DbCallback, ViewStateListener, OnSuccessListener, ChipGroup.c_2, AbstractNumericValue.IntMapper {

    public final Object target;
    public final int kind;

    public FolderOperationCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // viewstate.ViewStateListener
    public final ViewState onApply(View view, ViewState state) {
        SearchView.e((SearchView) this.target, state);
        return state;
    }

    @Override // values.AbstractNumericValue.IntMapper
    public final int b(int index) {
        int kind = this.kind;
        Object obj = this.target;
        // Kind 5 reads the code of a TextDialogBindingBase array entry; every other kind treats
        // the target as an Entry array. For example, kind 5 with index 2 returns
        // textDialogBindingBases[2].code. An index outside the array throws
        // ArrayIndexOutOfBoundsException.
        switch (kind) {
            case 5:
                TextDialogBindingBase[] textDialogBindingBases = (TextDialogBindingBase[]) obj;
                Property[] properties = RequestEmailComponent.properties;
                return textDialogBindingBases[index].code;
            default:
                Entry[] items = (Entry[]) obj;
                EntryTable.Companion companion = EntryTable.Companion;
                return items[index].code;
        }
    }

    @Override // com.melletix.k9.mail.message.MessageHeaderCollector
    public final void addRawHeader(String name, String value) {
        ((LocalMessage) this.target).addRawHeader(name, value);
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    public final Object doDbWork(SQLiteDatabase database) {
        return RetrieveFolderOperations.retrieveFolder((String) this.target, database);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        FirebaseMessaging.l((FirebaseMessaging) this.target, (a0_2) result);
    }
}
