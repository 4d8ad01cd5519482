package app.spinner

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.melletix.k9.mail.AuthType

/** An authentication type as the manual setup's spinner shows it. */
class AuthTypeItem(val authType: AuthType, private val resources: Resources) {
    var enabled = true

    override fun toString(): String = authType.name
}

/** The manual setup's authentication types; an item set not enabled shows greyed and can't be picked. */
class AuthTypeAdapter(context: Context, resource: Int, items: Array<AuthTypeItem>) : ArrayAdapter<AuthTypeItem>(context, resource, items) {
    override fun isEnabled(position: Int) = getItem(position)!!.enabled

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getDropDownView(position, convertView, parent).apply { isEnabled = getItem(position)!!.enabled }
}
