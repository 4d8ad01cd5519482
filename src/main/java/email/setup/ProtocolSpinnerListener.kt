/*
 * When the protocol spinner's selection differs from the fragment's stored position, calls the
 * fragment's setDefaultPort and updateSaveEnabled. Reselecting the same position does nothing.
 */
package email.setup

import android.view.View
import android.widget.AdapterView
import com.privatia.shield.email.ui.EmailAccountSetupFragment

class ProtocolSpinnerListener(private val fragment: EmailAccountSetupFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (fragment.securityTypePosition != position) {
            fragment.setDefaultPort()
            fragment.updateSaveEnabled()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing
    }
}
