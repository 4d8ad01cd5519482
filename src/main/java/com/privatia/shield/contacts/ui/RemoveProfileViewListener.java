/*
 * Removes an editable profile row from its container when the edit-profile bottom sheet reports
 * that it was dismissed. The container and the row's binding are fixed at construction; onDismiss
 * detaches the binding's root view from that container.
 */
package com.privatia.shield.contacts.ui;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.databinding.ItemDeletableEditBinding;

public final class RemoveProfileViewListener implements EditProfileBottomSheet.DismissListener {
    public final LinearLayoutCompat container;
    public final ItemDeletableEditBinding binding;

    public RemoveProfileViewListener(LinearLayoutCompat linearLayoutCompat, ItemDeletableEditBinding itemDeletableEditBinding) {
        this.container = linearLayoutCompat;
        this.binding = itemDeletableEditBinding;
    }

    @Override
    public final void onDismiss() {
        this.container.removeView(this.binding.getRoot());
    }
}
