/*
 * Binds a LookupPack to a counter card that shows the pack's title, subtitle and count. setItem
 * sets dirty bit 0x1, setViewState sets 0x2 and invalidateAll sets 0x4. executeBindings turns
 * those bits into text writes on three views. A click on the title view forwards the current item
 * to the view state's onItemClick.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.callback.ClickListener
import com.privatia.shield.R
import app.premium.model.LookupPack
import app.premium.LookupClickListener

/**
 * Slot 9 is a plain View passed on to the superclass, while slot 1, the counter text, is kept
 * here.
 */
class LookupCounterBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : ConversationItemBinding(
    bindingComponent,
    root,
    bindings[3] as TextView,     // title
    bindings[9] as View,         // lookup_counter_center
    bindings[2] as TextView,     // subtitle
), ClickListener.ClickHandler {

    /**
     * Uses twelve slots, indices 0–11, and fills ids 4–11 from viewIdIndexes.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 12, null, viewIdIndexes),
    )

    var mDirtyFlags: Long = -1L

    val counterText: TextView

    val clickListener: ClickListener

    init {
        titleView.tag = null
        subtitleView.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        counterText = bindings[1] as TextView
        counterText.tag = null
        setRootTag(root)
        // Attached to the title view on a full rebind; onItemClicked does not read its id.
        clickListener = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * The view state is used only on click, so bit 0x2 triggers no view writes.
     */
    override fun setViewState(viewState: LookupClickListener?) {
        this.viewState = viewState
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(5)
        requestRebind()
    }

    override fun setItem(item: LookupPack?) {
        this.item = item
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(19)
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        var item: LookupPack? = item
        var itemTitle: String? = null
        var itemCountString: String? = null
        var itemSubtitle: String? = null

        // 0x5 means the item changed or a full rebind is pending. A null item leaves title and
        // subtitle null and shows "0", because itemCount defaults to 0. A pack with count 12 shows
        // "12".
        if (dirtyFlags and 0x5L != 0L) {
            var itemCount = 0
            if (item != null) {
                // read item.title
                itemTitle = item.title
                // read item.count
                itemCount = item.count
                // read item.subtitle
                itemSubtitle = item.subtitle
            }
            itemCountString = itemCount.toString()
        }
        // The listener is attached once, on a full rebind.
        if (dirtyFlags and 0x4L != 0L) {
            titleView.setOnClickListener(clickListener)
        }
        if (dirtyFlags and 0x5L != 0L) {
            TextViewBindingAdapter.setText(titleView, itemTitle)
            TextViewBindingAdapter.setText(subtitleView, itemSubtitle)
            TextViewBindingAdapter.setText(counterText, itemCountString)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    /**
     * Every click index does the same thing. Nothing happens without a view state, and with one
     * set the item must be non-null, because it is passed with !!.
     */
    override fun onItemClicked(index: Int) {
        val item = item
        val viewState = viewState
        if (viewState != null) {
            viewState.onItemClick.invoke(item!!)
        }
    }

    /**
     * Resets the bits to only 0x4, which still passes the 0x5 check, so every text is rewritten.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    /**
     * No observables are registered here, so no field change is ever handled.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    companion object {

        /**
         * These are id-only views, placed by mapBindings at indices 4–11.
         */
        val viewIdIndexes = SparseIntArray().apply {
            put(R.id.lookup_counter, 4)
            put(R.id.lookup_count_start, 5)
            put(R.id.lookup_count_end, 6)
            put(R.id.lookup_count_top, 7)
            put(R.id.lookup_count_bottom, 8)
            put(R.id.lookup_counter_center, 9)
            put(R.id.lookup_card_view, 10)
            put(R.id.lookup_searches_label, 11)
        }
    }

    /**
     * Ids 5 and 19 are the same ids that the setters pass to notifyPropertyChanged; any other id
     * returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            5 -> setViewState(variable as LookupClickListener?)
            19 -> setItem(variable as LookupPack?)
            else -> return false
        }
        return true
    }
}
