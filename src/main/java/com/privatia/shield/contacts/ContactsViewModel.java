/*
 * Holds the contacts screen's page title as observable data, starting as an empty string.
 */
package com.privatia.shield.contacts;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

public final class ContactsViewModel extends ViewModel {

    @NotNull
    public final MutableLiveData<String> pageTitle;

    public ContactsViewModel() {
        MutableLiveData<String> screenName = new MutableLiveData<>();
        screenName.setValue("Contacts Screen");
        // Created with an initial value, so observers get the empty title at once.
        this.pageTitle = new MutableLiveData<>("");
    }
}
