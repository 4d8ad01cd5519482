/*
 * Extension properties that expose OnboardingFragmentBinding views under other names. Each getter
 * reads the binding field on every access and keeps no state.
 */
package app.databinding

// The login screen's views under the names that LoginOrSelectBindingImpl and LoginFragment give them.
val OnboardingFragmentBinding.gmailButton get() = continueButton
val OnboardingFragmentBinding.phoneInput get() = codeInput
val OnboardingFragmentBinding.backButton get() = cancelButton
val OnboardingFragmentBinding.loginButton get() = submitButton
/**
 * privacyText and loginPrivacyBtn both return titleText, so both names reach one view.
 */
val OnboardingFragmentBinding.privacyText get() = titleText
val OnboardingFragmentBinding.loginPrivacyBtn get() = titleText
val OnboardingFragmentBinding.agreementCheckBox get() = consentCheckBox
val OnboardingFragmentBinding.welcomeBody get() = descriptionText
val OnboardingFragmentBinding.welcomeTitle get() = errorText
val OnboardingFragmentBinding.phoneInputLayout get() = inputLayout
