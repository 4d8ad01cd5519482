/*
 * Dialog key listener that makes Back step through the web view's history. It dismisses the
 * fragment's connection dialog only once no earlier page is left.
 */
package email.setup

import android.content.DialogInterface
import android.view.KeyEvent
import android.webkit.WebView
import com.privatia.shield.email.ui.EmailAccountOptionsFragment

class WebViewBackKeyListener(
    private val webView: WebView,
    private val fragment: EmailAccountOptionsFragment
) : DialogInterface.OnKeyListener{
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return when {
            keyCode == KeyEvent.KEYCODE_BACK -> {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    fragment.connectionDialog?.dismiss()
                }
                // Returning true consumes Back in both branches, so the dialog's own back handling
                // never runs. Other keys pass through with false.
                true
            }
            else -> false
        }
    }
}
