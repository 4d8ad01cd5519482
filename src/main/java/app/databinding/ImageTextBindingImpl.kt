/*
 * Binds one block-list row: a title and a plus or minus icon taken from a BlockListItem.ListItem,
 * with a click on the icon routed to an AdvancedBlockItemCallbacks. Setters mark bits in
 * dirtyFlags and request a rebind. executeBindings takes a snapshot of the bits and updates the
 * views only when the listener changed or everything was invalidated. No LiveData is observed, so
 * onFieldChange never asks for a rebind.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.callback.ClickListener
import app.settings.AdvancedBlockItemCallbacks
import com.privatia.shield.R
import com.privatia.shield.more.block_settings.ui.BlockListItem
import androidx.appcompat.content.res.AppCompatResources

class ImageTextBindingImpl private constructor(
    view: View, os: Array<Any?>, bindingComponent: DataBindingComponent?
) : ImageTextBinding(
    view, os[2] as ImageView, os[1] as TextView, bindingComponent
), ClickListener.ClickHandler {

    /**
     * Bit 0x1 is the listener, 0x2 the view model and 0x4 a full rebind. executeBindings tests
     * only 0x5 and 0x4, so a view-model change alone updates no view; the view model is read only
     * on click.
     */
    var dirtyFlags: Long = -1
    val mCallback4: ClickListener

    constructor(view: View, bindingComponent: DataBindingComponent?) : this(
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null),
        bindingComponent
    ) {
    }

    override fun setViewModel(viewModel: AdvancedBlockItemCallbacks?) {
        this.viewModel = viewModel
        synchronized(this) { dirtyFlags = dirtyFlags or 0x2L }
        notifyPropertyChanged(5)
        requestRebind()
    }

    override fun setListener(listener: BlockListItem.ListItem?) {
        this.listener = listener
        synchronized(this) { dirtyFlags = dirtyFlags or 0x1L }
        notifyPropertyChanged(19)
        requestRebind()
    }

    override fun invalidateAll() {
        synchronized(this) { dirtyFlags = 0x4L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (dirtyFlags != 0L) return true }
        return false
    }

    override fun onFieldChange(localFieldId: Int, localFieldObj: Any?, msg: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        var addition = false
        var listenerName: String? = null
        var imageViewAndroidDrawableDrawable: Drawable? = null
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val listener = listener
        // With a null listener, addition stays false and the name stays null, so the row shows the
        // minus icon and a null title.
        if (dirtyFlags and 0x5L != 0L) {
            if (listener != null) {
                // read listener.name
                listenerName = listener.name
                // read listener.addition
                addition = listener.addition
            }
            if (dirtyFlags and 0x5L != 0L) {
                dirtyFlags = if (addition) {
                    dirtyFlags or 0x10L
                } else {
                    dirtyFlags or 0x8L
                }
            }
            // addition true gives ic_plus; false, or no listener, gives ic_minus.
            imageViewAndroidDrawableDrawable = if (addition) {
                AppCompatResources.getDrawable(imageView.context, R.drawable.ic_plus)
            } else {
                AppCompatResources.getDrawable(imageView.context, R.drawable.ic_minus)
            }
        }
        // The click listener depends on no data, so it is attached only on a full rebind.
        if (dirtyFlags and 0x4L != 0L) {
            imageView.setOnClickListener(mCallback4)
        }
        if (dirtyFlags and 0x5L != 0L) {
            imageView.setImageDrawable(imageViewAndroidDrawableDrawable)
            TextViewBindingAdapter.setText(titleView, listenerName)
        }
    }

    /**
     * Ignores id because this row has a single callback. It reads the listener and view model at
     * click time, so a click uses whatever was set most recently, even before a rebind. Additions
     * go to itemAdded and the rest to itemRemoved; if either object is null, nothing is called.
     */
    override fun onItemClicked(id: Int) {
        // listener
        val listenerViewModel = listener
        // viewModel
        val viewModelItemRemoved = viewModel
        if (listenerViewModel != null) {
            // listener.addition
            if (listenerViewModel.addition) {
                if (viewModelItemRemoved != null) {
                    viewModelItemRemoved.itemAdded.invoke(listenerViewModel)
                }
            } else {
                if (viewModelItemRemoved != null) {
                    viewModelItemRemoved.itemRemoved.invoke(listenerViewModel)
                }
            }
        }
    }

    init {
        imageView.setTag(null)
        titleView.setTag(null)
        (os[0] as ConstraintLayout).setTag(null)
        setRootTag(view)
        // listeners
        mCallback4 = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * Ids 5 and 19 match the property ids the two setters notify; other ids return false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            5 -> setViewModel(variable as AdvancedBlockItemCallbacks?)
            19 -> setListener(variable as BlockListItem.ListItem?)
            else -> return false
        }
        return true
    }
}
