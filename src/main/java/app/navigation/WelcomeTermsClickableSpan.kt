/*
 * Clickable terms link in the welcome text. A tap opens PolicyViewerActivity on a fixed terms
 * document, and nothing happens if the fragment has no activity. updateDrawState keeps the
 * inherited link styling but drops the underline.
 */
package app.navigation

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.privatia.shield.onboarding.ui.PolicyViewerActivity
import com.privatia.shield.onboarding.ui.WelcomeFragment

class WelcomeTermsClickableSpan(private val fragment: WelcomeFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.activity?.let { activity ->
            fragment.consentManager.buildAppLinks()
            PolicyViewerActivity.Launcher.launch(activity, "https://service.example/toc.pdf", false)
        }
    }
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
