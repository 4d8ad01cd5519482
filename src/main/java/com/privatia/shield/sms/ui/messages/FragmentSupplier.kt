/*
 * Returns the fragment it was built with, as a no-argument function.
 */
package com.privatia.shield.sms.ui.messages

import androidx.fragment.app.Fragment

internal class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
