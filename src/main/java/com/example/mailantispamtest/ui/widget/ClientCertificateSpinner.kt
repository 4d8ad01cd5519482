package com.example.mailantispamtest.ui.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The manual setup's client certificate row: the alias of the chosen key, if any; a change is told
 * to the listener.
 */
class ClientCertificateSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnClientCertificateChangedListener {
        fun onNoCertificate()
        fun onChooseCertificate()
        fun onClientCertificateChanged()
    }

    private var listener: OnClientCertificateChangedListener? = null

    var alias: String? = null
        set(value) {
            field = value
            listener?.onClientCertificateChanged()
        }

    /** The activity hosting the row (the key chooser's parent). */
    val activity: Activity
        get() {
            var c = context
            while (c !is Activity) c = (c as ContextWrapper).baseContext
            return c
        }

    fun setOnClientCertificateChangedListener(listener: OnClientCertificateChangedListener?) {
        this.listener = listener
    }
}
