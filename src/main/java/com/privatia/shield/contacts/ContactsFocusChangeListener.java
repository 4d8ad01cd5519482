/*
 * Forwards every focus change of the view it is attached to, with the new focus state, to
 * ContactsPagerFragment.onSearchFocusChange.
 */
package com.privatia.shield.contacts;

import android.view.View;

public final class ContactsFocusChangeListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean z) {
        ContactsPagerFragment.onSearchFocusChange(view, z);
    }
}
