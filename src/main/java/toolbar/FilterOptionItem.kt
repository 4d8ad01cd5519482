package toolbar

/** The basic toolbar's model under the Outlook setup's argument names. */
fun FilterOptionItem(text: String?, visible: Boolean, onClickBack: (() -> Unit)?) = filter.FilterOptionItem(text, visible, onClickBack)
