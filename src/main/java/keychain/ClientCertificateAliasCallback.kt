package keychain

import android.os.Handler
import android.os.Looper
import android.security.KeyChainAliasCallback
import com.example.mailantispamtest.ui.widget.ClientCertificateSpinner

/** Hands the client certificate the user chose in the system's chooser on to the spinner, on the main thread. */
class ClientCertificateAliasCallback(private val spinner: ClientCertificateSpinner, private val requestedAt: Long) : KeyChainAliasCallback {
    override fun alias(alias: String?) {
        Handler(Looper.getMainLooper()).post { spinner.alias = alias }
    }
}
