/*
 * Shows a date range in an item's two text views: the start date in titleView and the end date in
 * subtitleView, each formatted with the range's own dateFormat. setPickerState and invalidateAll
 * only set dirty bits and request a rebind, and executeBindings applies them later.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.privatia.shield.R
import com.privatia.shield.core.components.StmlDatePickerView
import java.util.Calendar

class ItemDatePickerCalendarBindingImpl(
    bindingComponent: Any?,
    view: View,
    iconStart: ImageView,
    actionList: LinearLayoutCompat,
    actionButton: Button,
    titleText: TextView,
    subtitleText: TextView,
) : ItemDatePickerCalendarBinding(
        bindingComponent, view, iconStart, actionList, actionButton, titleText, subtitleText
    ) {
    // 0x1: pickerState, 0x2: invalidate all
    var mDirtyFlags: Long = 0

    /**
     * Sets bit 0x1 and notifies property 7, the same id that setVariable accepts.
     */
    override fun setPickerState(newState: StmlDatePickerView.DateRange?) {
        this.pickerState = newState
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1L
        }
        notifyPropertyChanged(7)
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val newState = pickerState
        // 3 covers both the pickerState bit and the invalidate-all bit.
        val stateFlags = dirtyFlags and 3L
        val formattedEndDate: String?
        val formattedStartDate: String?
        if (stateFlags != 0L && newState != null) {
            // A missing end or start date is shown as the current moment, formatted with the same
            // dateFormat.
            val endDate = newState.endDate?.time ?: Calendar.getInstance().time
            formattedEndDate = newState.dateFormat.format(endDate)
            val startDate = newState.startDate?.time ?: Calendar.getInstance().time
            formattedStartDate = newState.dateFormat.format(startDate)
        } else {
            formattedEndDate = null
            formattedStartDate = null
        }
        // With a null state but dirty flags, both views are set to null, which clears any dates
        // shown before.
        if (stateFlags != 0L) {
            TextViewBindingAdapter.setText(titleView, formattedStartDate)
            TextViewBindingAdapter.setText(subtitleView, formattedEndDate)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return this.mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L
        }
        requestRebind()
    }

    /**
     * No observable fields are registered, so a change inside a DateRange shows up only after
     * setPickerState is called again.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, i2: Int): Boolean {
        return false
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Maps three unbound layout ids to binding slots 3 to 5.
            sViewsWithIds.put(R.id.DatePickerItem_date_arrow, 3)
            sViewsWithIds.put(R.id.DatePickerItem_calendar_iv, 4)
            sViewsWithIds.put(R.id.DatePickerItem_chip_clear_btn, 5)
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            7 -> setPickerState(variable as StmlDatePickerView.DateRange?)
            else -> return false
        }
        return true
    }
}
