/*
 * Reacts to radio-button changes on the confirm-phone form. It clears the typed phone input and
 * copies the chosen button's label into the view model's userIdToken.
 */
package app.navigation

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RadioGroup.OnCheckedChangeListener
import app.databinding.OnboardingFormBinding
import app.logging.AppLogger
import com.privatia.shield.onboarding.ui.ConfirmPhoneFragment

internal class ConfirmPhoneRadioListener(
    private val fragment: ConfirmPhoneFragment,
    private val binding: OnboardingFormBinding,
) : OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        AppLogger.log("CheckedId = $checkedId")
        // suppressClear is raised before the input text is changed below.
        fragment.suppressClear = true
        // The input is cleared only when a button is selected and the phone field was not just
        // edited. phoneEdited is then reset, so the next selection clears the field again.
        if (!fragment.phoneEdited && checkedId != View.NO_ID) binding.inputEditText.setText("")
        fragment.phoneEdited = false
        // View.NO_ID means the group's selection was cleared, so the token becomes null; otherwise
        // the token is the selected button's label.
        if (checkedId == View.NO_ID) fragment.viewModel.userIdToken.value = null
        else {
            val radioButton = group.findViewById<RadioButton>(checkedId)
            fragment.viewModel.userIdToken.value = radioButton.text.toString()
        }
    }
}
