/*
 * Removes an editable profile row when the edit-profile bottom sheet is dismissed. It keeps the
 * container and the row binding given at construction, and onDismiss takes the binding's root view
 * out of that container.
 */
package com.privatia.shield.contacts.ui;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.databinding.ItemDeletableEditBinding;

public final class RemoveProfileViewListenerAlt implements EditProfileBottomSheet.DismissListener {
    public final LinearLayoutCompat container;
    public final ItemDeletableEditBinding binding;

    public RemoveProfileViewListenerAlt(LinearLayoutCompat linearLayoutCompat, ItemDeletableEditBinding itemDeletableEditBinding) {
        this.container = linearLayoutCompat;
        this.binding = itemDeletableEditBinding;
    }

    @Override
    public final void onDismiss() {
        this.container.removeView(this.binding.getRoot());
    }
}
