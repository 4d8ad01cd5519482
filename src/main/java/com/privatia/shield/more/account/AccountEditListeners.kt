package com.privatia.shield.more.account

import account.EditTextDialogFragment
import account.RemoveAccountDialogFragment
import androidx.navigation.fragment.findNavController
import app.dialog.TextDialogFragment
import com.privatia.shield.R
import com.privatia.shield.core.domain.model.AccountInfoUpdateType

// The account screen's dialog listeners, written from AccountFragment under the names it gives them.

/** Saves an edited first name. */
class EmailCodeViewModel(private val fragment: AccountFragment) : EditTextDialogFragment.EditTextResultListener {
    override fun onSubmit(text: String) = fragment.accountViewModel.updateAccountInfo(text, AccountInfoUpdateType.FirstName)
}

/** Saves an edited last name. */
class BlockItemAdapter(private val fragment: AccountFragment) : EditTextDialogFragment.EditTextResultListener {
    override fun onSubmit(text: String) = fragment.accountViewModel.updateAccountInfo(text, AccountInfoUpdateType.LastName)
}

/** Saves an edited postal district. */
class PostalDistrictEditListener(private val fragment: AccountFragment) : EditTextDialogFragment.EditTextResultListener {
    override fun onSubmit(text: String) = fragment.accountViewModel.updateAccountInfo(text, AccountInfoUpdateType.PostalDistrict)
}

/** Saves an edited street address. */
class StreetAddressEditListener(private val fragment: AccountFragment) : EditTextDialogFragment.EditTextResultListener {
    override fun onSubmit(text: String) = fragment.accountViewModel.updateAccountInfo(text, AccountInfoUpdateType.StreetAddress)
}

/** Saves an edited zip code. */
class ZipCodeEditListener(private val fragment: AccountFragment) : EditTextDialogFragment.EditTextResultListener {
    override fun onSubmit(text: String) = fragment.accountViewModel.updateAccountInfo(text, AccountInfoUpdateType.ZipCode)
}

/** An app error's dialog: closing it leaves the account screen as it is. */
class ErrorDialogListener(private val fragment: AccountFragment) : TextDialogFragment.ActionListener {
    override fun onConfirm() {}
    override fun onCancel() {}
}

/** A confirmed account removal goes on to the deletion screen, which asks for the SMS code. */
class RemoveAccountListener(private val fragment: AccountFragment) : RemoveAccountDialogFragment.RemoveAccountListener {
    override fun onConfirm() = fragment.findNavController().navigate(R.id.delete_account)
}
