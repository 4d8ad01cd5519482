package app.fragments

import android.view.View
import app.databinding.FragmentOnboardingEmailActionBinding

class FieldFocusListener(private val fragment: OnboardingEmailActionFragment, private val binding: FragmentOnboardingEmailActionBinding) :
  View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    // Both fields are read, so focused is true while either one of them holds focus.
    fragment.viewModel.focused.value = binding.passwordEdit.hasFocus() || binding.emailEdit.hasFocus()
  }
}
