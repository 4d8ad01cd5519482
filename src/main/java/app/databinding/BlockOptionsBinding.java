/*
 * Abstract data binding for the block-contact bottom sheet. It holds the sheet's two buttons, an
 * agreement check box, seven radio buttons and a description text. It also holds three bound
 * variables, a BlockContactViewModel, a display text and a hint, whose setters a subclass
 * implements. The static inflate creates it from R.layout.bottomsheet_block_contact.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.privatia.shield.R;

import com.privatia.shield.blocked.ui.BlockContactViewModel;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlRadioButton;

public abstract class BlockOptionsBinding extends ViewDataBinding {

    public BlockOptionsBinding(Object object, View root, StmlButton cancelActionView, AppCompatCheckBox earlyCheckBox, Button submitActionView, StmlRadioButton defaultOptionView, StmlRadioButton allOptionView, StmlRadioButton customOptionView, StmlRadioButton groupOptionView, StmlRadioButton punishOptionView, TextView titleView, StmlRadioButton rewardOptionView, StmlRadioButton specificOptionView) {
        // Reserves two observable local fields for the subclass. Each view is stored once in a
        // final field and is never reassigned.
        super(object, root, 2);
        this.submitButton = cancelActionView;
        this.agreeCheckBox = earlyCheckBox;
        this.cancelButton = submitActionView;
        this.optionAllRadio = defaultOptionView;
        this.optionOtherRadio = allOptionView;
        this.optionOnlyMeRadio = customOptionView;
        this.optionPublicRadio = groupOptionView;
        this.optionPrivateRadio = punishOptionView;
        this.descriptionView = titleView;
        this.optionCustomRadio = rewardOptionView;
        this.optionPersonalRadio = specificOptionView;
    }

    public static final int viewCount = 0;

    @NonNull
    public final StmlButton submitButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final AppCompatCheckBox agreeCheckBox;

    @NonNull
    public final StmlRadioButton optionAllRadio;

    @NonNull
    public final StmlRadioButton optionOtherRadio;

    @NonNull
    public final StmlRadioButton optionOnlyMeRadio;

    @NonNull
    public final StmlRadioButton optionPublicRadio;

    @NonNull
    public final StmlRadioButton optionPrivateRadio;

    @NonNull
    public final StmlRadioButton optionCustomRadio;

    @NonNull
    public final StmlRadioButton optionPersonalRadio;

    @NonNull
    public final TextView descriptionView;

    /**
     * The three variables stay null until a setter stores them, so bindings that read them must
     * allow null.
     */
    public BlockContactViewModel viewModel;

    public String displayText;

    public String hintText;

    /**
     * The setters are abstract; the subclass decides how each value reaches the views and when a
     * rebind is requested.
     */
    public abstract void setDisplayText(String value);

    public abstract void setHint(String value);

    public abstract void setSelectedOption(BlockContactViewModel value);

    @NonNull
    public static BlockOptionsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so binding adapters come from the app-wide
        // default rather than a caller-supplied one.
        return inflateInternal(inflater, R.layout.bottomsheet_block_contact, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
