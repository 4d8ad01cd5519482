/*
 * Builds a fresh WebView dialog on each run and makes it the fragment's current sign-in dialog,
 * replacing the previous one. It then loads the page and shows the dialog. Key presses on the
 * dialog go to OutlookBackKeyListener together with the WebView and the fragment.
 */
package oauth

import android.app.Dialog
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.privatia.shield.email.ui.EmailOutlookSetupFragment
import email.setup.OutlookBackKeyListener

/** Shows the sign-in page [url] in a dialog's WebView driven by the engine's [webViewClient] (written from its caller). */
class RedirectUrlRunnable(
    private val fragment: EmailOutlookSetupFragment,
    private val context: Context,
    private val webViewClient: WebViewClient,
    private val url: String
) : Runnable {
    override fun run() {
        val webView = WebView(context)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = webViewClient
        val dialog = Dialog(context)
        dialog.setContentView(webView)
        dialog.setOnKeyListener(OutlookBackKeyListener(webView, fragment))
        // The previous dialog is dismissed before the field is overwritten, so repeated runs do
        // not leave older dialogs open.
        fragment.authDialog?.dismiss()
        fragment.authDialog = dialog
        webView.loadUrl(url)
        dialog.show()
    }
}
