package app.spinner

import android.content.Context
import android.content.res.Resources
import android.widget.ArrayAdapter
import com.melletix.k9.mail.ConnectionSecurity

/** A connection security as the manual setup's spinner shows it. */
class ConnectionSecurityItem(val connectionSecurity: ConnectionSecurity, private val resources: Resources) {
    override fun toString(): String = connectionSecurity.name
}

/** The manual setup's connection securities. */
class ConnectionSecurityAdapter(context: Context, resource: Int, items: Array<ConnectionSecurityItem>) :
    ArrayAdapter<ConnectionSecurityItem>(context, resource, items)
