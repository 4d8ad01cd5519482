package account

import androidx.lifecycle.MutableLiveData

/**
 * A search toolbar's model, written from its users (the toolbar search bindings): the text kept
 * in step with the input field, and what a click on the icon does.
 */
class SearchToolbarModel(
    @JvmField val accountName: MutableLiveData<String>?,
    @JvmField val onClick: (() -> Unit)?
) {
    /** The premium lookup screen's form: its query listener (typed text is not submitted there), the text, the clear action. */
    constructor(queryListener: app.search.MessageSink, accountName: MutableLiveData<String>?, onClick: (() -> Unit)?) : this(accountName, onClick)
}
