package com.privatia.shield.sms.ui.messages

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerSupplier(private val supplier: FragmentSupplier) : () -> ViewModelStoreOwner {
    /**
     * The cast always succeeds, because Fragment implements ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStoreOwner = supplier() as ViewModelStoreOwner
}
