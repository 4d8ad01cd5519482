package app.fragments

import android.view.View
import app.databinding.EmailFormBinding

class FieldFocusListener2(private val fragment: OnboardingEmailFragment, private val binding: EmailFormBinding) :
  View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    // Both fields are read, so focusState is true while either one of them holds focus.
    fragment.viewModel.focusState.value = binding.passwordEdit.hasFocus() || binding.emailEdit.hasFocus()
  }
}
