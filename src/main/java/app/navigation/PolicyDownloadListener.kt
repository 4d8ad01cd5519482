/*
 * Handles WebView download requests inside the policy viewer. PDF links are reloaded in the same
 * WebView through an embedded online viewer. Anything else is downloaded by the activity, and
 * below Android 10 only once write-storage permission is held.
 */
package app.navigation

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.webkit.DownloadListener
import com.privatia.shield.onboarding.ui.PolicyViewerActivity

class PolicyDownloadListener(
    private val activity: PolicyViewerActivity
) : DownloadListener {

    override fun onDownloadStart(
        url: String?, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long
    ) {
        // PDFs are shown through the Google Docs viewer instead of being downloaded
        if (url!!.endsWith(".pdf")) {
            // Uri.encode escapes the whole URL so it travels as a single query parameter. The
            // check is case-sensitive, so a link ending in .PDF takes the download path instead.
            activity.binding.webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=${Uri.encode(url)}")
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED
            ) {
                // The URL is kept in pendingDownloadUrl while permission is requested with code
                // 100, and no download starts here.
                activity.pendingDownloadUrl = url
                activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    100)
                return
            }
        }
        activity.downloadFile(url)
    }
}
