/*
 * Handles keys on the Outlook auth dialog: Back steps through the WebView history, and on the
 * first page it dismisses the fragment's auth dialog.
 */
package email.setup

import android.content.DialogInterface
import android.view.KeyEvent
import android.webkit.WebView
import com.privatia.shield.email.ui.EmailOutlookSetupFragment

class OutlookBackKeyListener
    (
    val webView: WebView,
    val fragment: EmailOutlookSetupFragment
) :
    DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Returns true only for Back, consuming it; other keys pass through to the dialog.
        return (keyCode == KeyEvent.KEYCODE_BACK)
            .also {
                if (it) {
                    webView.run {
                        if (canGoBack()) {
                            goBack()
                        } else {
                            fragment.authDialog?.dismiss()
                        }
                    }
                }
            }
    }
}
