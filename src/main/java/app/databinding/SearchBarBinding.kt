/*
 * Binds a search or input row (a title, an HTML description, an edit text and an image button) to
 * a BlockListItem.Input view model and an AdvancedBlockItemCallbacks dialog model. The setters and
 * invalidateAll set bits in dirtyFlags and request a rebind. executeBindings then reads and clears
 * those bits under the lock and updates only the views that the set bits cover. Typed text flows
 * back through textListener into the search LiveData. Changes to that LiveData reach
 * onFieldChange, which sets bit 1 for the next pass.
 */
package app.databinding

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.databinding.adapters.TextViewBindingAdapter
import app.callback.OnClickListener
import model.AccountType as AccountType2
import app.settings.AdvancedBlockItemCallbacks
import com.privatia.shield.R
import com.privatia.shield.more.block_settings.ui.BlockListItem

class SearchBarBinding private constructor(
    view: View,
    bindingComponent: DataBindingComponent?,
    bindings: Array<Any?>
) : BlockEditBinding(bindingComponent, view, bindings[3] as EditText), OnClickListener.Listener {

    val titleView: TextView
    val messageView: TextView
    val clearButton: ImageView
    /**
     * Bit meanings: 1 means the search LiveData changed, 2 means the view model was set, 4 means
     * the dialog model was set, and 8 means a full invalidate. It starts with all bits set, and
     * init then narrows it to 8 through invalidateAll.
     */
    var dirtyFlags: Long = -1L

    /**
     * Built with this binding as its listener and the id 1, and attached to clearButton in
     * executeBindings.
     */
    val clearClickListener = OnClickListener(this, 1)

    // Writes the edited text back into the view model's search LiveData
    val textListener = object : InverseBindingListener {
        override fun onChange() {
            val text = TextViewBindingAdapter.getTextString(editText)
            (viewModel?.searchLiveData as? MutableLiveData<String>)?.value = text
        }
    }

    override fun setDialogModel(value: AdvancedBlockItemCallbacks?) {
            this.dialogModel = value
            synchronized(this) {
                dirtyFlags = dirtyFlags or 4L
            }
            notifyPropertyChanged(5)
            requestRebind()
        }
    override fun setViewModel(value: BlockListItem.Input?) {
            this.viewModel = value
            synchronized(this) {
                dirtyFlags = dirtyFlags or 2L
            }
            notifyPropertyChanged(19)
            requestRebind()
        }


    init {
        // mapBindings returned five views in the order root layout, title, message, edit text and
        // button. The tags are cleared once they have been mapped.
        val linearLayoutCompat = bindings[0] as LinearLayoutCompat
        linearLayoutCompat.tag = null
        titleView = bindings[1] as TextView
        titleView.tag = null
        messageView = bindings[2] as TextView
        messageView.tag = null
        clearButton = bindings[4] as ImageView
        clearButton.tag = null
        editText.tag = null
        setRootTag(view)
        invalidateAll()
    }

    constructor(view: View, dataBindingComponent: DataBindingComponent?) :
            this(view, dataBindingComponent, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, null, null))

    override fun executeBindings() {
        var flags: Long
        var descRes: Int? = null

        // The flags are copied and reset under the lock, so a setter that runs during binding sets
        // bits for the next pass and they are not lost.
        synchronized(this) {
            flags = dirtyFlags
            dirtyFlags = 0L
        }
        val viewModel = this.viewModel
        var searchText: String? = null
        var header: CharSequence? = null
        var clearBtnVisible = 0
        var messageVisible = 0
        var editTextHint: String? = null

        // The mask 11 is bits 1, 2 and 8. For example, if only the LiveData changed (flags = 1),
        // the text is reread here, but 1 and 10 is 0, so the title, description and visibility are
        // left alone.
        if (flags and 11L != 0L) {
            val searchLiveData = viewModel?.searchLiveData
            // This registers the LiveData as local field 0, which is how its changes reach
            // onFieldChange.
            updateLiveDataRegistration(0, searchLiveData)
            if (searchLiveData != null)
                searchText = searchLiveData.value
            if (flags and 10L != 0L) {
                val headerRes: Int
                val inputType: AccountType2.InputType?
                if (viewModel != null) {
                    headerRes = viewModel.header
                    inputType = viewModel.inputType
                    descRes = viewModel.desc
                } else {
                    headerRes = 0
                    inputType = null
                    descRes = null
                }
                // A header resource of 0 means there is no title, so null is bound.
                header = if (headerRes != 0) root.context.getText(headerRes) else null
                val isSearch = inputType == AccountType2.InputType.SEARCH
                val enableDesc = descRes != null
                if (flags and 10L != 0L)
                    flags = if (isSearch) flags or 544L else flags or 272L
                if (flags and 10L != 0L)
                    flags = if (enableDesc) flags or 128L else flags or 64L
                // 8 is View.GONE and 0 is View.VISIBLE. A SEARCH input hides the button and gets
                // the search hint, and any other input shows the button with an empty hint.
                clearBtnVisible = if (isSearch) 8 else 0
                editTextHint = if (isSearch) editText.getResources().getString(R.string.search_title) else ""
                messageVisible = if (enableDesc) 0 else 8
            }
        }
        if (flags and 10L != 0L) {
            TextViewBindingAdapter.setText(titleView, header)
            // The description resource is shown as HTML
            if (descRes != null) {
                val message = messageView.context.getString(descRes)
                if (message == null) {
                    messageView.text = ""
                } else {
                    // On API 24 and later, the mode-taking overload is used. Older releases only
                    // have the one-argument form.
                    messageView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
                    else Html.fromHtml(message)
                }
            } else {
                messageView.text = ""
            }
            messageView.visibility = messageVisible
            clearButton.visibility = clearBtnVisible
            editText.setHint(editTextHint)
        }
        // The click listener and text watcher are attached only on a full invalidate. Bit 8 is not
        // set by the property setters.
        if (flags and 8L != 0L) {
            clearButton.setOnClickListener(clearClickListener)
            TextViewBindingAdapter.setTextWatcher(editText, null, null, null, textListener)
        }
        if (flags and 11L != 0L)
            TextViewBindingAdapter.setText(editText, searchText)

    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 8L
        }
        requestRebind()
    }

    // Local field 0 is the view model's search LiveData
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // Only the registered search LiveData (local field 0, field 0) marks the binding dirty.
        // Any other change is reported as not handled.
        if (localFieldId != 0)
            return false
        val searchLiveData = obj as MutableLiveData<String>?
        if (fieldId != 0)
            return false
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1L
        }
        return true
    }

    override fun onItemClicked(position: Int) {
        val `dialog` = this.dialogModel
        val `section` = this.viewModel
        // With either model unset, the click is dropped without a callback.
        if (`dialog` == null || `section` == null)
            return
        val searchLiveData = `section`.searchLiveData
        if (searchLiveData != null)
            // A null search value is passed on as an empty string.
            `dialog`.itemAddedFromInput.invoke(searchLiveData.value.orEmpty())
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // The ids 5 and 19 match the ones that setDialogModel and setViewModel pass to
        // notifyPropertyChanged. Any other id returns false.
        when (variableId) {
            5 -> setDialogModel(variable as AdvancedBlockItemCallbacks?)
            19 -> setViewModel(variable as BlockListItem.Input?)
            else -> return false
        }
        return true
    }
}
