package app.spinner

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.melletix.k9.mail.AuthType
import com.privatia.shield.R

/** An authentication type as the manual setup's spinner shows it. */
class AuthTypeItem(val authType: AuthType, private val resources: Resources) {
    var enabled = true

    override fun toString(): String = resources.getString(
        when (authType) {
            AuthType.PLAIN -> R.string.account_setup_auth_type_normal_password
            AuthType.CRAM_MD5 -> R.string.account_setup_auth_type_encrypted_password
            AuthType.EXTERNAL -> R.string.account_setup_auth_type_tls_client_certificate
            AuthType.XOAUTH2 -> R.string.account_setup_auth_type_xoauth2
        },
    )
}

/** The manual setup's authentication types; an item set not enabled shows greyed and can't be picked. */
class AuthTypeAdapter(context: Context, resource: Int, items: Array<AuthTypeItem>) : ArrayAdapter<AuthTypeItem>(context, resource, items) {
    override fun isEnabled(position: Int) = getItem(position)!!.enabled

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getDropDownView(position, convertView, parent).apply { isEnabled = getItem(position)!!.enabled }
}
