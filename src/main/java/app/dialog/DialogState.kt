package app.dialog

/** The two buttons of the yes/no dialog; cancel hands on the dialog's extra text (its tag). */
interface DialogState {
    fun onConfirm()
    fun onCancel(extra: String?)
}
