/*
 * Lists the mail connection security modes for the manual setup's spinner. Each item keeps its
 * ConnectionSecurity and shows a string resource through toString, which ArrayAdapter uses as each
 * row's text.
 */
package app.spinner

import android.content.Context
import android.content.res.Resources
import android.widget.ArrayAdapter
import com.melletix.k9.mail.ConnectionSecurity
import com.privatia.shield.R

/** A connection security as the manual setup's spinner shows it. */
class ConnectionSecurityItem(val connectionSecurity: ConnectionSecurity, private val resources: Resources) {
    /**
     * The when is used as an expression with no else, so it must cover every ConnectionSecurity
     * value; adding a mode needs a label here before it compiles.
     */
    override fun toString(): String = resources.getString(
        when (connectionSecurity) {
            ConnectionSecurity.NONE -> R.string.account_setup_incoming_security_none_label
            ConnectionSecurity.STARTTLS_REQUIRED -> R.string.account_setup_incoming_security_tls_label
            ConnectionSecurity.SSL_TLS_REQUIRED -> R.string.account_setup_incoming_security_ssl_label
        },
    )
}

/** The manual setup's connection securities. */
class ConnectionSecurityAdapter(context: Context, resource: Int, items: Array<ConnectionSecurityItem>) :
    ArrayAdapter<ConnectionSecurityItem>(context, resource, items)
