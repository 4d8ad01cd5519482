/*
 * Inflates the policy bottom sheet layout without attaching it, adds the root to the parent only
 * when asked, and keeps the root together with the terms, privacy policy and close button views
 * that it looks up by id.
 */
package com.privatia.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.privatia.shield.R;

/** The policy bottom sheet's view binding: terms, privacy policy and close buttons. */
public final class FragmentItemListDialogListDialogBinding implements ViewBinding {
    /**
     * The inflated layout's root, which getRoot hands out as the view to show in the sheet.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView policyBottomSheetTermsOfUserBtn;
    @NonNull
    public final TextView policyBottomSheetPrivacyPolicyBtn;
    @NonNull
    public final TextView policyBottomSheetCloseBtn;

    private FragmentItemListDialogListDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView terms, @NonNull TextView privacy, @NonNull TextView close) {
        this.rootView = rootView;
        this.policyBottomSheetTermsOfUserBtn = terms;
        this.policyBottomSheetPrivacyPolicyBtn = privacy;
        this.policyBottomSheetCloseBtn = close;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentItemListDialogListDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the root take layout params from the parent without
        // being added yet, so that adding it stays the caller's choice.
        View root = inflater.inflate(R.layout.fragment_item_list_dialog_list_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the layout's root to be a LinearLayout; any other root type throws a
        // ClassCastException here.
        return new FragmentItemListDialogListDialogBinding((LinearLayout) root, root.findViewById(R.id.policyBottomSheet_termsOfUser_btn),
                root.findViewById(R.id.policyBottomSheet_privacyPolicy_btn), root.findViewById(R.id.policyBottomSheet_close_btn));
    }
}
