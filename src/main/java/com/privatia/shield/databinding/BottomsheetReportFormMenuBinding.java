/*
 * Inflates the report form menu layout without attaching it, adds the root to the parent only when
 * asked, and keeps the root together with the emails, phone numbers and close button views that it
 * looks up by id.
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

/** The report form menu sheet's view binding: emails, phone numbers and close buttons. */
public final class BottomsheetReportFormMenuBinding implements ViewBinding {
    /**
     * The inflated layout's root, which getRoot hands out as the view to show in the sheet.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView reportFormMenuBottomsheetEmailsBtn;
    @NonNull
    public final TextView reportFormMenuBottomsheetPhoneNumbersBtn;
    @NonNull
    public final TextView reportFormMenuBottomsheetCloseBtn;

    private BottomsheetReportFormMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView emails, @NonNull TextView phoneNumbers, @NonNull TextView close) {
        this.rootView = rootView;
        this.reportFormMenuBottomsheetEmailsBtn = emails;
        this.reportFormMenuBottomsheetPhoneNumbersBtn = phoneNumbers;
        this.reportFormMenuBottomsheetCloseBtn = close;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomsheetReportFormMenuBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the root take layout params from the parent without
        // being added yet, so that adding it stays the caller's choice.
        View root = inflater.inflate(R.layout.bottomsheet_report_form_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the layout's root to be a LinearLayout; any other root type throws a
        // ClassCastException here.
        return new BottomsheetReportFormMenuBinding((LinearLayout) root, root.findViewById(R.id.reportFormMenuBottomsheet_emails_btn),
                root.findViewById(R.id.reportFormMenuBottomsheet_phoneNumbers_btn), root.findViewById(R.id.reportFormMenuBottomsheet_close_btn));
    }
}
