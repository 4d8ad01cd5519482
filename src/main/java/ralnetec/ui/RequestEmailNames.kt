package ralnetec.ui

import app.databinding.ActivityFormBindingBase

// The request email screen's names for members that stand under other names.

/** The field that Next on the first address moves to: the confirming address. */
val ActivityFormBindingBase.actionView get() = confirmEmailInput
