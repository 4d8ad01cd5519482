package login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.privatia.shield.onboarding.ui.LoginFragment
import com.privatia.shield.onboarding.ui.LoginViewModel

/** The agreement text's terms link: app.navigation.LoginFragmentLinkSpan. */
internal typealias TermsLinkSpan = app.navigation.LoginFragmentLinkSpan

/** The agreement text's privacy policy link (written from LoginFragment): asks the screen to show the policy. */
internal class PolicyLinkSpan(private val fragment: LoginFragment) : ClickableSpan() {
    override fun onClick(textView: View) {
        fragment.authViewModel.navigationEvent.value = LoginViewModel.UiEvent.ShowPrivacyPolicy
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}

/** Login to the phone confirmation that follows a social sign-in: the app's own action (its argument "state"). */
internal typealias ActionLoginToConfirmPhoneNumber = app.navigation.ActionSecondToConfirmPhoneNumber
