/*
 * Supplies the view model store owner by returning the fragment held by the wrapped
 * FragmentSupplier.
 */
package com.privatia.shield.sms.ui.messages

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerSupplier(private val supplier: FragmentSupplier) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = supplier()
}
