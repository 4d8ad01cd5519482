/*
 * Clickable privacy-policy link in the welcome text. A tap opens PolicyViewerActivity with the
 * policy URL from the consent manager's app links.
 */
package app.navigation

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.privatia.shield.onboarding.ui.PolicyViewerActivity
import com.privatia.shield.onboarding.ui.WelcomeFragment

class WelcomePrivacyClickableSpan(private val fragment: WelcomeFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        // activity is null once the fragment is detached, and then the tap does nothing.
        fragment.activity?.let { activity ->
            PolicyViewerActivity.Launcher.launch(activity, fragment.consentManager.buildAppLinks().privacyPolicy, false)
        }
    }
    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link styling, and turning the underline off afterwards keeps
        // only the colour.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
