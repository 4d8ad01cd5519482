package app.dialog

import androidx.fragment.app.DialogFragment

/** The base of the app's own dialogs and sheets. */
abstract class BaseDialogFragment : DialogFragment()
