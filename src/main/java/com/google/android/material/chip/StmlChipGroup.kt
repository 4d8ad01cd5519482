/*
 * Lays out Chip children in a flexbox and keeps one checked id in step with the chips' own checked
 * states. HierarchyChangeDelegate wires each chip as it is added: it gives the chip an id and
 * routes the chip's checked changes to CheckedChangeListener. That listener, selectChip and
 * addView all end in setCheckedId. setChipChecked raises protectFromCheckedChange around its own
 * writes so the listener ignores them. The callback hears of a new id only in single-selection
 * mode.
 */
package com.google.android.material.chip

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.IdRes
import androidx.core.view.ViewCompat
import com.google.android.material.R
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.internal.ThemeEnforcement
import com.google.android.material.theme.overlay.MaterialThemeOverlay

open class StmlChipGroup : FlexboxLayout {

    /**
     * Id of the selected chip, or NO_ID. In multi-selection mode it holds the chip checked most
     * recently, not the full set; checkedChipIds rebuilds the full set from the children.
     */
    @JvmField
    var checkedId = View.NO_ID

    @JvmField
    val hierarchyChangeDelegate = HierarchyChangeDelegate()
    @JvmField
    val checkedChangeListener = CheckedChangeListener()

    /**
     * True only while isChecked is being written by code; CheckedChangeListener returns at once
     * while it is set.
     */
    @JvmField
    var protectFromCheckedChange = false
    @JvmField
    var singleSelection = false
    /**
     * Enforced only in CheckedChangeListener, when a toggle leaves no chip checked.
     */
    @JvmField
    var selectionRequired = false
    @JvmField
    var checkedCallback: CheckedChipCallback? = null


    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs, R.attr.chipGroupStyle)

    /**
     * The context is wrapped with the group's default style overlay before it reaches the
     * superclass, and the same style is the fallback when attributes are read.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(
            MaterialThemeOverlay.wrap(
                    context,
                    attrs,
                    defStyleAttr,
                com.privatia.shield.R.style.Widget_MaterialComponents_StmlChipGroup),
            attrs,
            defStyleAttr) {
        val a =
                ThemeEnforcement.obtainStyledAttributes(
                    this.context,
                    attrs,
                    R.styleable.ChipGroup,
                        defStyleAttr,
                    com.privatia.shield.R.style.Widget_MaterialComponents_StmlChipGroup)
        // These attribute indices feed the selection mode, the selection requirement and an
        // initial checked id. The id is only stored here because the children are not yet
        // inflated; onFinishInflate applies it.
        setSingleSelection(a.getBoolean(6, false))
        setSelectionRequired(a.getBoolean(4, false))
        val checkedId = a.getResourceId(0, NO_ID)
        if (checkedId != NO_ID) {
            this.checkedId = checkedId
        }
        a.recycle()
        // Registers on the superclass directly, because the override below only stores an outside
        // listener in the delegate.
        super.setOnHierarchyChangeListener(hierarchyChangeDelegate)
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES)
    }

    /**
     * An outside listener is kept behind the delegate, so chip wiring still runs first and the
     * outside listener is called after it.
     */
    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener?) {
        hierarchyChangeDelegate.delegateListener = listener
    }


    /**
     * Takes a boolean resource id, not a value, and resolves it against this view's resources.
     */
    fun setSingleSelection(singleSelection: Int) {
        setSingleSelection(resources.getBoolean(singleSelection))
    }

    /**
     * Example: in single mode with chip 5 checked, selectChip(7) unchecks 5, checks 7, stores 7
     * and notifies the callback. In multi mode, 5 stays checked and no callback runs. Passing
     * NO_ID just clears the selection.
     */
    fun selectChip(id: Int) {
        if (id == checkedId) {
            return
        }
        val previousId = checkedId
        if (previousId != NO_ID && singleSelection) {
            setChipChecked(previousId, false)
        }
        if (id != NO_ID) {
            setChipChecked(id, true)
        }

        setCheckedId(id)
    }

    /**
     * Stores the id in every case, but calls the callback only in single-selection mode and when
     * notify is true. CheckedChangeListener passes false when it restores a required chip.
     */
    fun updateCheckedId(id: Int, notify: Boolean){
        checkedId = id
        if (checkedCallback != null) {
            if (singleSelection && notify) {
                checkedCallback!!.onCheckedChanged(this, id)
            }
        }
    }

    /**
     * Ids that resolve to no view, or to a view that is not a Chip, are ignored.
     */
    fun setChipChecked(id: Int, checked: Boolean) {
        val view = findViewById<View>(id)
        if (view is Chip) {
            protectFromCheckedChange = true
            view.isChecked = checked
            protectFromCheckedChange = false
        }
    }

    /**
     * Changing the mode unchecks every chip child and resets the id to NO_ID. That reset notifies
     * the callback only if the new mode is single. Setting the current mode again does nothing.
     */
    fun setSingleSelection(singleSelection: Boolean) {
        if (this.singleSelection != singleSelection) {
            this.singleSelection = singleSelection
            protectFromCheckedChange = true
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is Chip) {
                    child.isChecked = false
                }
            }
            protectFromCheckedChange = false
            setCheckedId(NO_ID)
        }
    }

    /**
     * Counts direct Chip children only.
     */
    private val chipCount: Int
        get() {
            var count = 0
            for (i in 0 until childCount) {
                if (getChildAt(i) is Chip) {
                    count++
                }
            }
            return count
        }

    private fun setCheckedId(@IdRes checkedId: Int){
        updateCheckedId(checkedId, notify = true)
    }

    /**
     * Runs before the superclass attaches the child, so the id is already stored when the
     * delegate's selectChip call arrives, and that call returns at its first check. A checked chip
     * with no id stores NO_ID here; the delegate then assigns it an id and selects it.
     */
    final override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is Chip) {
            val chip = child
            if (chip.isChecked) {
                val previousId = checkedId
                if (previousId != NO_ID && singleSelection) {
                    setChipChecked(previousId, false)
                }
                setCheckedId(chip.id)
            }
        }
        super.addView(child, index, params)
    }

    /**
     * Always NO_ID in multi-selection mode, whatever is checked.
     */
    val checkedChipId: Int
        get() = if (singleSelection) checkedId else NO_ID

    val checkedChipIds: List<Int>
        get() {
            val ids: MutableList<Int> = ArrayList()
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is Chip) {
                    if (child.isChecked) {
                        ids.add(child.id)
                        // In single mode the scan stops at the first checked chip, so at most one
                        // id comes back.
                        if (singleSelection) {
                            return ids
                        }
                    }
                }
            }
            return ids
        }
    val chipSpacingHorizontal: Int
        get() = 0
    val chipSpacingVertical: Int
        get() = 0

    public final override fun onFinishInflate() {
        super.onFinishInflate()

        // Keep track of a child chip that might have been marked as checked by XML inflation.
        if (checkedId != NO_ID) {
            // The children exist by now, so findViewById can reach the chip named by the initial
            // attribute.
            setChipChecked(checkedId, true)
            setCheckedId(checkedId)
        }
    }

    fun setOnCheckedChangeListener(callback: CheckedChipCallback?) {
        checkedCallback = callback
    }

    fun setSelectionRequired(selectionRequired: Boolean) {
        this.selectionRequired = selectionRequired
    }


    /**
     * Handles toggles from every wired chip; writes made through setChipChecked or
     * setSingleSelection are skipped by the flag.
     */
    inner class CheckedChangeListener: CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (protectFromCheckedChange) {
                return  // prevent infinite recursion
            }
            // Example: with selection required in single mode and chip 3 checked, the user
            // unchecks 3. The list is then empty, so 3 is checked again and checkedId stays 3,
            // with no callback.
            if (checkedChipIds.isEmpty() && selectionRequired) {
                // Prevent the only checked chip from being unchecked when selection is required
                setChipChecked(buttonView.id, true)
                updateCheckedId(buttonView.id, false)
                return
            }
            val id = buttonView.id
            if (isChecked) {
                val previousId = checkedId
                // The previousId != id test keeps a chip from being unchecked by its own check
                // event.
                if (previousId != NO_ID && previousId != id && singleSelection) {
                    setChipChecked(previousId, false)
                }
                setCheckedId(id)
            } else {
                // In multi mode, unchecking a chip other than the last one checked leaves
                // checkedId as it was.
                if (checkedId == id) {
                    // The checked chip has been unchecked, so the checkedId state is cleared.
                    setCheckedId(NO_ID)
                }
            }
        }
    }

    /**
     * Sits between the superclass and any outside hierarchy listener: it wires chips first, then
     * forwards every add and remove event, whether or not the child is a chip.
     */
    inner class HierarchyChangeDelegate: OnHierarchyChangeListener {
        @JvmField
        var delegateListener: OnHierarchyChangeListener? = null

        @SuppressLint("RestrictedApi")
        override fun onChildViewAdded(parent: View, child: View) {
            // The identity test limits wiring to direct children of this group.
            if (parent === this@StmlChipGroup && child is Chip) {
                val chip = child
                if (chip.id == NO_ID) {
                    // Generate unique ID's for Chips missing them in order to form the one to many
                    // relationship between them and this group.
                    chip.id = View.generateViewId()
                }
                if (chip.isChecked) {
                    (parent as StmlChipGroup).selectChip(chip.id)
                }
                // Routes the chip's checked changes to this group's listener.
                chip.setInternalOnCheckedChangeListener { button, isChecked ->
                    checkedChangeListener.onCheckedChanged(button, isChecked)
                }
            }
            if (delegateListener != null) {
                delegateListener!!.onChildViewAdded(parent, child)
            }
        }

        @SuppressLint("RestrictedApi")
        override fun onChildViewRemoved(parent: View, child: View) {
            if (parent === this@StmlChipGroup && child is Chip) {
                val chip = child
                // Unhooks the removed chip so its later toggles no longer reach this group.
                chip.setInternalOnCheckedChangeListener(null)
            }
            if (delegateListener != null) {
                delegateListener!!.onChildViewRemoved(parent, child)
            }
        }
    }

    open class LayoutParams(c: Context?, attrs: AttributeSet?) : MarginLayoutParams(c, attrs)

    /**
     * Receives the group and the new checked id, and is called only in single-selection mode.
     */
    fun interface CheckedChipCallback {
        fun onCheckedChanged(group: StmlChipGroup, checkedId: Int)
    }
}
