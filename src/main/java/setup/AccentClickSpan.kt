package setup

import android.text.style.ClickableSpan
import android.view.View
import com.privatia.shield.email.ui.EmailAccountsFragment
import com.privatia.shield.email.ui.ManageSubscriptionsAction

/** The accent part of the accounts screen's restriction text: opens the subscription management (written from EmailAccountsFragment). */
class AccentClickSpan(private val fragment: EmailAccountsFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        ManageSubscriptionsAction(fragment).invoke()
    }
}
