/*
 * Binds one row of the advanced blocking list: an icon shows a plus or minus drawable depending on
 * the row's Country item, and tapping it reports the item to the view model as added or removed.
 * Setters store the item or callbacks, set a dirty bit and request a rebind. executeBindings later
 * reads and clears those bits under the lock and updates only the views whose inputs changed. Taps
 * reach onItemClicked through the ClickListener made in the constructor.
 */
package app.databinding

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.privatia.shield.R
import com.privatia.shield.more.block_settings.ui.BlockListItem.Country
import app.settings.AdvancedBlockItemCallbacks
import androidx.appcompat.content.res.AppCompatResources
import app.callback.ClickListener

class ItemAdvancedBlockingItemBindingImpl : BlockSettingsBinding, ClickListener.ClickHandler
{
    // Dirty bits are 0x1 for the listener item, 0x2 for the view model and 0x4 for a full rebind.
    // Starting at -1 sets every bit, so hasPendingBindings is true even before invalidateAll
    // narrows it.
    var mDirtyFlags: Long = -1

    @Suppress("UNCHECKED_CAST")
    private constructor(root: View, bindingComponent: DataBindingComponent?, bindings: Array<Any?>) : super(
        root, bindings[1] as ImageView, bindings[2] as TextView, bindingComponent)
    {
        // The layout tags were only needed to locate these views during mapBindings, so they are
        // cleared once the views are held.
        this.iconView.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        setRootTag(root)
        // listeners
        mCallback = ClickListener(this, 1)
        // Leaves only the full-rebind bit set, so the first executeBindings attaches the click
        // listener and sets the icon.
        invalidateAll()
    }

    // mapBindings fills three slots: the root at 0, the icon at 1 and the country view at 2
    // through sViewsWithIds.
    constructor(@NonNull root: View, bindingComponent: DataBindingComponent?) : this(root, bindingComponent,
        ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds))

    val mCallback: ClickListener

    // The id is ignored because this binding has a single click target. A tap does nothing unless
    // both the item and the view model are set.
    override fun onItemClicked(listenerItemId: Int)
    {
        val listenerItem = listener
        val ItemViewModel = viewModel
        if (listenerItem != null)
        {
            if (listenerItem.addition) {
                if (ItemViewModel != null) {
                    ItemViewModel.itemAdded(listenerItem)
                }
            } else {
                if (ItemViewModel != null) {
                    ItemViewModel.itemRemoved(listenerItem)
                }
            }
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    public override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setViewModel(viewModel: AdvancedBlockItemCallbacks?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    override fun setListener(Listener: Country?) {
        this.listener = Listener
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(19)
        super.requestRebind()
    }

    override fun executeBindings()
    {
        var dirtyFlags = 0L

        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val listenerItem = this.listener
        // The icon depends on the item (0x1) or a full rebind (0x4), so a change to the view model
        // alone (0x2) leaves it untouched. With no item, addition defaults to false and the minus
        // icon is shown.
        val listenerFlags = dirtyFlags and 0x5L
        val iconDrawable: Drawable?
        if (listenerFlags != 0L) {
            val ListenerGetAddition = listenerItem?.addition ?: false
            if (listenerFlags != 0L) {
                dirtyFlags = dirtyFlags or (if (ListenerGetAddition) 0x10L else 0x8L)
            }
            val context: Context
            val res: Int
            if (ListenerGetAddition) {
                context = this.iconView.context
                res = R.drawable.ic_plus
            } else {
                context = this.iconView.context
                res = R.drawable.ic_minus
            }
            iconDrawable = AppCompatResources.getDrawable(context, res)
        } else {
            iconDrawable = null
        }

        // The listener is attached only on a full rebind because it reads the item and view model
        // at tap time, not at bind time.
        if (dirtyFlags and 0x4L != 0.toLong()) {
            this.iconView.setOnClickListener(mCallback)
        }
        if (dirtyFlags and 0x5L != 0.toLong()) {
            this.iconView.setImageDrawable(iconDrawable)
        }
    }

    companion object
    {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.ItemAdvancedBlockingItem_country, 2)
        }
    }

    // Ids 5 and 19 are the same ids passed to notifyPropertyChanged by the two setters. Any other
    // id returns false, telling the caller the variable does not belong to this layout.
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            5 -> setViewModel(variable as AdvancedBlockItemCallbacks?)
            19 -> setListener(variable as Country?)
            else -> return false
        }
        return true
    }
}
