package app.databinding

import com.privatia.shield.onboarding.domain.model.ConfirmPhoneNumberModel

// The phone confirmation screen's binding pieces under the names that ConfirmPhoneNumberBinding and ConfirmPhoneFragment give them.
typealias ConfirmPhoneNumberBindingBase = OnboardingFormBinding
typealias ListItemConfirmPhoneNumberBinding = StringValueBinding
val OnboardingFormBinding.loginPrivacyBtn get() = messageText
val OnboardingFormBinding.ConfirmPhoneNumberFragmentPhonenumberEt get() = inputEditText
fun ConfirmPhoneNumberModel.getUserIdToken() = userIdToken
