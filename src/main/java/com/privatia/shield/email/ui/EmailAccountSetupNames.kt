package com.privatia.shield.email.ui

import android.app.Dialog
import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import app.databinding.FragmentEmailAccountSetupBinding
import app.databinding.ToolbarBasicBinding
import app.dialog.TextDialogFragment
import app.mail.helpers.EmailUtils
import app.toolbar.ToolbarModel
import com.example.mailantispamtest.ui.widget.ClientCertificateSpinner
import com.melletix.k9.DI
import filter.FilterOptionItem

// The manual setup screen's names for members that stand under other names (written from its callers).

/** The path prefix field: the fifth text field, which the binding's base holds as serverInput. */
internal val FragmentEmailAccountSetupBinding.pathPrefixInput get() = serverInput
internal val FragmentEmailAccountSetupBinding.autoDetectNamespaceCheckbox get() = trustCheckBox
internal val FragmentEmailAccountSetupBinding.certificateContainer get() = securityLayout

internal fun ClientCertificateSpinner.setAlias(alias: String?) {
    this.alias = alias
}

/** A message dialog with no action listener. */
internal fun TextDialogFragment.Factory.showResource(context: Context?, @StringRes messageRes: Int, fragmentManager: FragmentManager, tag: String) =
    showResource(context, messageRes, fragmentManager, tag, null)

/** An address the app accepts: EmailUtils.isValidEmail's characters (no '+'). */
internal fun EmailUtils.isAllowedAddress(address: String) = isValidEmail(address)

/** The check's callback ends the check's progress dialog. */
internal fun EmailAccountSetupFragment.runAutoDiscovery(dialog: Dialog) = dismissDialog(dialog)

/** The basic toolbar shows a [ToolbarModel] as its title, back arrow and the arrow's action. */
internal fun ToolbarBasicBinding.setViewModel(model: ToolbarModel) = setViewModel(FilterOptionItem(model.title, model.showIcon, model.onIconClick))

/** An object of the mail engine's DI, taken on first use. */
internal inline fun <reified T : Any> inject(): Lazy<T> = lazy { DI.get(T::class.java) }
