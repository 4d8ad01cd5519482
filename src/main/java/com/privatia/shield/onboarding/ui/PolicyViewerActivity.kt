/*
 * Shows a web page in a WebView, taking its link and optional app bar settings from saved state or
 * from the launching intent. It saves those settings back, so a recreated activity reloads the
 * same page. The WebViewClient takes over every navigation: it sends PDF links through an embedded
 * document viewer, upgrades plain http links to https, and reloads pages that finish with no
 * content height. A download can wait in pendingDownloadUrl until the permission result arrives;
 * downloadFile then queues it with DownloadManager and closes the activity. Destroying the
 * activity clears all WebView cookies.
 */
package com.privatia.shield.onboarding.ui

import android.app.Activity
import android.app.DownloadManager
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.PersistableBundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.webkit.URLUtil
import android.widget.Toast

import app.databinding.WebPageBinding
import app.navigation.PolicyDownloadListener

import com.privatia.shield.R

import filter.FilterOptionItem
import logging.AppLogger

class PolicyViewerActivity : Activity() {

    /**
     * This default URL survives only when onCreate finds neither saved state nor an intent;
     * otherwise it is replaced, and a missing linkKey extra leaves it null, so nothing loads.
     */
    private var link: String? = "https://privacy.example/privacy-statement"
    private var showAppBar: Boolean = false
    private var appBarTitle: String? = null
    /**
     * Assigned in onCreate before the WebView client and download listener are attached, so those
     * callbacks always find it set.
     */
    lateinit var binding: WebPageBinding
    /**
     * Public so another object can store a URL here while permission is pending;
     * onRequestPermissionsResult starts that download and clears the field only after a grant.
     */
    var pendingDownloadUrl: String? = null

    companion object {
        /** LoginFragment's call: the link in this task (no app bar). */
        fun startActivity(context: ContextWrapper, link: String, isPrivacyPolicy: Boolean) = Launcher.launch(context, link, false)
        fun launch(context: ContextWrapper, link: String, newTask: Boolean) = Launcher.launch(context, link, newTask)
    }

    object Launcher {
        /**
         * Only the linkKey extra is put, so an activity started here always has showAppBar false
         * and no title; newTask adds FLAG_ACTIVITY_NEW_TASK, which starting from a non-activity
         * context requires.
         */
        fun launch(context: ContextWrapper, link: String, newTask: Boolean) {
            val intent = Intent(context, PolicyViewerActivity::class.java)
            if(newTask){
                intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("linkKey", link)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state is checked before the intent, so after recreation the link kept by
        // onSaveInstanceState loads, not the original extra.
        if (savedInstanceState != null) {
            link = savedInstanceState.getString("linkKey")
            showAppBar = savedInstanceState.getBoolean("showAppBarKey", false)
            appBarTitle = savedInstanceState.getString("appBarTitleKey")
        } else if (intent != null) {
            link = intent.getStringExtra("linkKey")
            showAppBar = intent.getBooleanExtra("showAppBarKey", false)
            appBarTitle = intent.getStringExtra("appBarTitleKey")
        }

        binding = WebPageBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        // Setup app bar if needed
        if(showAppBar){
            binding.toolbar.toolbar.visibility = View.VISIBLE
            // The item's callback acts as a back button: it steps back through WebView history and
            // closes the activity only when there is none.
            binding.toolbar.setViewModel(FilterOptionItem(appBarTitle ?: "", true) {
                if (binding.webView.canGoBack()) binding.webView.goBack() else finish()
            })
        }

        // Configure WebView settings
        binding.webView.settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            javaScriptEnabled = true
            domStorageEnabled = true
            // Together with the clearCache call on each navigation, this makes every page load
            // come from the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        // WebView Client
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                binding.progressBar.visibility = View.VISIBLE
                binding.webView.clearCache(true)

                val newUrl = when {
                    url.contains(".pdf") -> {
                        AppLogger.log("Load url: https://drive.google.com/viewerng/viewer?embedded=true&url=$url")
                        "https://docs.google.com/gview?embedded=true&url=${Uri.encode(url)}"
                    }
                    url.startsWith("http:") -> {
                        AppLogger.log("Load url: $url")
                        url.replace("http:", "https:")
                    }
                    else -> {
                        AppLogger.log("Load url: $url")
                        url
                    }
                }
                view.loadUrl(newUrl)
                // Returning true stops the WebView from loading the original URL itself, so the
                // loadUrl above is the only load that happens.
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                AppLogger.log("Page finished: $url, content height: ${view.contentHeight}")
                binding.progressBar.visibility = View.GONE
                // Reload when the page rendered without content
                if (view.contentHeight == 0) {
                    view.postDelayed({ view.reload() }, 500)
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                AppLogger.log("Received error: $error")
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                AppLogger.log("Received http error: $errorResponse")
                super.onReceivedHttpError(view, request, errorResponse)
            }
        }

        // Download Listener
        val downloadListener = PolicyDownloadListener(this)
        binding.webView.setDownloadListener(downloadListener)

        // Load initial URL if available
        link?.let { binding.webView.loadUrl(it) }
    }


    override fun onDestroy() {
        // Clear WebView cookies
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()

        super.onDestroy()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the same three keys that onCreate reads back, and the overload below writes them
        // identically.
        outState.putString("linkKey", link)
        outState.putBoolean("showAppBarKey", showAppBar)
        outState.putString("appBarTitleKey", appBarTitle)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putString("linkKey", link)
        outState.putBoolean("showAppBarKey", showAppBar)
        outState.putString("appBarTitleKey", appBarTitle)
    }

    /**
     * Only the link changes; the app bar keeps its state from onCreate, and a missing linkKey sets
     * link to null without loading anything.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            link = it.getStringExtra("linkKey")
            link?.let { l -> binding.webView.loadUrl(l) }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            100 -> run {
                // An empty result array means the request was interrupted before the user
                // answered, so nothing happens and the activity stays open.
                if (grantResults.isEmpty()) return
                // A denial closes the activity; a grant with no pending URL does nothing.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pendingDownloadUrl?.let {
                        downloadFile(it)
                        pendingDownloadUrl = null
                    }
                } else finish()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    fun downloadFile(url: String) {
        val fileName = URLUtil.guessFileName(url, null, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)))
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            allowScanningByMediaScanner()
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The file is saved in the shared Downloads folder under the guessed name, and the
            // notification stays visible during and after the download.
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        }

        (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        Toast.makeText(applicationContext, R.string.PolicyViewerActivity_started_download, Toast.LENGTH_LONG).show()
        // The activity closes as soon as the request is queued; DownloadManager carries on with
        // the download without it.
        this.finish()
    }

}
