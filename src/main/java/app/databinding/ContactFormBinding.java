/*
 * Declares the view references and view-model slot for the bottom_sheet_edit_profile layout:
 * eighteen views covering text inputs, buttons, radio buttons, chips, a chip group, a constraint
 * Group, layouts and a scroll container, plus an EditProfileBottomSheetViewModel. The class is
 * abstract, so a subclass supplies setViewModel and the binding logic. inflate hands the layout id
 * to inflateInternal with the library's default DataBindingComponent.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.StmlChipGroup;
import com.privatia.shield.contacts.ui.EditProfileBottomSheetViewModel;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlRadioButton;

public abstract class ContactFormBinding extends ViewDataBinding {

    public static final int RESERVED_INDEX = 0;
    // views
    @NonNull
    public final EditText nameInput;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final StmlRadioButton primaryRadio;
    @NonNull
    public final LinearLayoutCompat optionsLayout;
    @NonNull
    public final EditText phoneInput;
    @NonNull
    public final EditText noteInput;
    @NonNull
    public final Group detailsGroup;
    @NonNull
    public final Chip tagChip;
    @NonNull
    public final LinearLayoutCompat tagsLayout;
    @NonNull
    public final Chip filterChip;
    @NonNull
    public final StmlButton actionButton;
    @NonNull
    public final Chip extraChip;
    @NonNull
    public final NestedScrollView scrollContainer;
    @NonNull
    public final Chip moreChip;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final StmlChipGroup tagGroup;
    @NonNull
    public final StmlRadioButton firstRadio;
    @NonNull
    public final StmlRadioButton secondRadio;
    // variables
    public EditProfileBottomSheetViewModel mViewModel;

    /**
     * Views must be passed in the listed order; each argument is stored unchanged in its matching
     * final field, and the constructor does no null checks despite the NonNull annotations.
     */
    public ContactFormBinding(Object _bindingComponent, View _root,
            EditText nameInput,
            Button saveButton,
            StmlRadioButton primaryRadio,
            LinearLayoutCompat optionsLayout,
            EditText phoneInput,
            EditText noteInput,
            Group detailsGroup,
            Chip tagChip,
            LinearLayoutCompat tagsLayout,
            Chip filterChip,
            StmlButton actionButton,
            Chip extraChip,
            NestedScrollView scrollContainer,
            Chip moreChip,
            TextView emptyText,
            StmlChipGroup tagGroup,
            StmlRadioButton firstRadio,
            StmlRadioButton secondRadio) {
        // The third argument is the number of observable field slots the base class tracks. This
        // binding reserves seven, while the other abstract bindings here pass zero.
        super(_bindingComponent, _root, 7);
        this.nameInput = nameInput;
        this.saveButton = saveButton;
        this.primaryRadio = primaryRadio;
        this.optionsLayout = optionsLayout;
        this.phoneInput = phoneInput;
        this.noteInput = noteInput;
        this.detailsGroup = detailsGroup;
        this.tagChip = tagChip;
        this.tagsLayout = tagsLayout;
        this.filterChip = filterChip;
        this.actionButton = actionButton;
        this.extraChip = extraChip;
        this.scrollContainer = scrollContainer;
        this.moreChip = moreChip;
        this.emptyText = emptyText;
        this.tagGroup = tagGroup;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
    }


    public abstract void setViewModel(EditProfileBottomSheetViewModel viewModel);

    /**
     * With a null root and attachToRoot false, the returned binding's root is left detached; the
     * layout id fixes which XML is inflated.
     */
    @NonNull
    public static ContactFormBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.bottom_sheet_edit_profile, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
