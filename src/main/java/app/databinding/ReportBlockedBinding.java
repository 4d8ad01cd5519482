/*
 * Abstract data binding for the report-blocked form. It exposes the form's views, including inputs
 * for the reason, detail and contact, a checkbox, a submit button, a scroll container and many
 * text views. It also holds the included basic toolbar and a ReportBlockedViewModel variable that
 * a subclass sets through setViewModel. The constructor only stores the views it is given, and all
 * binding logic lives in the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.privatia.shield.blocked.ui.report.ReportBlockedViewModel;
import com.privatia.shield.core.components.StmlButton;

public abstract class ReportBlockedBinding extends ViewDataBinding {


    public ReportBlockedViewModel viewModel;

    public abstract void setViewModel(@Nullable ReportBlockedViewModel viewModel);

    @NonNull
    public final StmlButton submitButton;

    @NonNull
    public final MaterialCheckBox acknowledgeCheckBox;


    @NonNull
    public final View divider;


    @NonNull
    public final ConstraintLayout formContainer;


    @NonNull
    public final TextView titleText;

    @NonNull
    public final EditText reasonInput;

    @NonNull
    public final ImageView reasonIcon;

    @NonNull
    public final TextView reasonLabel;


    @NonNull
    public final EditText detailInput;

    @NonNull
    public final TextView detailLabel;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView warningText;



    @NonNull
    public final TextView linkText;

    @NonNull
    public final NestedScrollView scrollContainer;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView counterText;

    @NonNull
    public final TextView actionText;


    @NonNull
    public final TextView dateText;

    @NonNull
    public final EditText contactInput;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView timeText;


    /**
     * The included toolbar is its own binding, so its views are reached through it and not as
     * fields here.
     */
    @NonNull
    public final ToolbarBasicBinding toolbar;

    /**
     * The argument order matches the field declarations one for one, ending with the toolbar.
     * Adding or removing a view means changing this signature and every caller together.
     */
    public ReportBlockedBinding(Object _bindingComponent, View _root,
                                StmlButton submitButton, MaterialCheckBox acknowledgeCheckBox, View divider,
                                ConstraintLayout formContainer, TextView titleText, EditText reasonInput,
                                ImageView reasonIcon, TextView reasonLabel, EditText detailInput,
                                TextView detailLabel, TextView noteText, TextView summaryText,
                                TextView hintText, TextView warningText,
                                TextView linkText, NestedScrollView scrollContainer, TextView errorText,
                                TextView counterText, TextView actionText, TextView dateText,
                                EditText contactInput, TextView statusText, TextView timeText,
                                ToolbarBasicBinding toolbar) {
        // Eleven observed local field slots are reserved in the base class, so the subclass's
        // local field ids must stay below 11.
        super(_bindingComponent, _root, 11);
        this.submitButton = submitButton;
        this.acknowledgeCheckBox = acknowledgeCheckBox;
        this.divider = divider;
        this.formContainer = formContainer;
        this.titleText = titleText;
        this.reasonInput = reasonInput;
        this.reasonIcon = reasonIcon;
        this.reasonLabel = reasonLabel;
        this.detailInput = detailInput;
        this.detailLabel = detailLabel;
        this.noteText = noteText;
        this.summaryText = summaryText;
        this.hintText = hintText;
        this.warningText = warningText;
        this.linkText = linkText;
        this.scrollContainer = scrollContainer;
        this.errorText = errorText;
        this.counterText = counterText;
        this.actionText = actionText;
        this.dateText = dateText;
        this.contactInput = contactInput;
        this.statusText = statusText;
        this.timeText = timeText;
        this.toolbar = toolbar;
    }

}
