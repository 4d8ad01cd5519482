package lambdas

import com.privatia.shield.email.ui.EmailOutlookSetupFragment

/**
 * The UI-thread steps of the setup screens, chosen by [index] (written from its caller). 5: the Outlook
 * sign-in page gave its code for [value]; the page closes while the tokens are fetched.
 */
class IndexedRunnable(private val index: Int, private val target: Any, private val value: Any?) : Runnable {
    override fun run() {
        when (index) {
            5 -> (target as EmailOutlookSetupFragment).authDialog?.dismiss()
        }
    }
}
