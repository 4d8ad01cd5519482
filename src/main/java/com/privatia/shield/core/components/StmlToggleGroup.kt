/*
 * Makes a wrapping FlexboxLayout behave as a radio group, keeping only one RadioButton child
 * checked at a time. The hierarchy relay gives each added RadioButton an id if it lacks one and
 * attaches the shared checked-change listener. When a button becomes checked, the listener first
 * unchecks the button recorded in checkedId, then records the new one. isUpdating is raised while
 * the group changes check states itself, so the callbacks those changes cause return early.
 * addView applies the same rule to buttons that are already checked when added.
 */
package com.privatia.shield.core.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import com.google.android.flexbox.FlexboxLayout

class StmlToggleGroup(context: Context, attrs: AttributeSet?) : FlexboxLayout(context, attrs) {

    /**
     * Id of the recorded checked RadioButton, or -1 when none is recorded.
     */
    @JvmField
    var checkedId = -1
    /**
     * Read by CheckedChangeListener, which ignores callbacks while this is true.
     */
    var isUpdating = false
    val checkedChangeListener = CheckedChangeListener()
    val hierarchyChangeListener = HierarchyChangeRelay()

    init {
        // Calls super directly, because the override below only stores the listener and the relay
        // must stay installed to wire up child buttons.
        super.setOnHierarchyChangeListener(hierarchyChangeListener)
    }

    public override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams = FlexboxLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )

    override fun generateLayoutParams(attrs: AttributeSet?): FlexboxLayout.LayoutParams = FlexboxLayout.LayoutParams(
        getContext(), attrs
    )

    override fun setOnHierarchyChangeListener(listener: ViewGroup.OnHierarchyChangeListener) {
        // The caller's listener is chained behind the relay instead of replacing it, so buttons
        // are still wired when added.
        hierarchyChangeListener.userListener = listener
    }

    /**
     * Setting isChecked fires the child's listener, so internal callers raise isUpdating first.
     * Unchecking the recorded id also clears it: with checkedId 5, setButtonChecked(5, false)
     * leaves -1.
     */
    fun setButtonChecked(buttonId: Int, shouldToggle: Boolean) {
        val view: View? = findViewById(buttonId)
        if (view != null && view is RadioButton) {
            view.isChecked = shouldToggle
        }
        if (!shouldToggle && checkedId == buttonId) {
            checkedId = -1
        }
    }

    /**
     * Records the id only if it names a RadioButton that is currently checked; otherwise checkedId
     * stays as it was.
     */
    private fun setCheckedId(id: Int) {
        val checkedView: View? = findViewById(id)
        val checkedView2: RadioButton? = checkedView as? RadioButton
        if (checkedView2 != null && checkedView2.isChecked) {
            checkedId = id
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        if (child is RadioButton) {
            var button : RadioButton = child
            if (button.isChecked) {
                // Guarded because unchecking the previous button fires its listener.
                isUpdating = true

                if (checkedId != -1) {
                    setButtonChecked(checkedId, false)
                }

                isUpdating = false
            }
        }
        super.addView(child, index, params)
        // Runs after super.addView because the relay, fired during that call, may assign the id
        // read here.
        if (child is RadioButton && child.isChecked) {
            setCheckedId(child.getId())
        }
    }

    public override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean = p is FlexboxLayout.LayoutParams

    fun getCheckedRadioButtonId(): Int = checkedId

    public override fun onFinishInflate() {
        super.onFinishInflate()
        // Re-applies the recorded check state once inflation has finished, under the same guard.
        if (checkedId != -1) {
            isUpdating = true
            setButtonChecked(checkedId, true)
            isUpdating = false
            setCheckedId(checkedId)
        }
    }

    fun setOnCheckedChangeListener(listener: CheckedChangeCallback?) {
        // The listener is not retained.
    }

    class LayoutParams: LinearLayout.LayoutParams {

        constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {

        }

        constructor(width: Int, height: Int): super(width, height)

        /**
         * A missing width or height attribute falls back to WRAP_CONTENT rather than being
         * required.
         */
        public override fun setBaseAttributes(attributes: TypedArray, widthAttr: Int, heightAttr: Int) {
            if (attributes.hasValue(widthAttr)) {
                width = attributes.getLayoutDimension(widthAttr, "layout_width")
            } else {
                width = WRAP_CONTENT
            }
            if (attributes.hasValue(heightAttr)) {
                height = attributes.getLayoutDimension(heightAttr, "layout_height")
            } else {
                height = WRAP_CONTENT
            }
        }
    }

    interface CheckedChangeCallback

    inner class CheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            val thiz = this@StmlToggleGroup
            if (thiz.isUpdating) {
                return
            }
            thiz.isUpdating = true
            // With button 3 recorded and 7 just checked, 3 is unchecked (its own callback returns
            // early), then checkedId becomes 7.
            if (thiz.getCheckedRadioButtonId() != -1) {
                thiz.setButtonChecked(thiz.getCheckedRadioButtonId(), false)
            }
            thiz.isUpdating = false
            thiz.setCheckedId(button.id)
        }
    }

    inner class HierarchyChangeRelay : ViewGroup.OnHierarchyChangeListener {

        var userListener: ViewGroup.OnHierarchyChangeListener? = null

        override fun onChildViewAdded(parent: View, child: View) {
            if (parent === this@StmlToggleGroup && child is RadioButton) {
                var rb : RadioButton = child
                val id = rb.getId()
                if (id == View.NO_ID) {
                    // The button gets an id so findViewById in setButtonChecked and setCheckedId
                    // can find it.
                    rb.setId(rb.hashCode())
                }
                rb.setOnCheckedChangeListener(checkedChangeListener)
            }
            val thiz = userListener
            thiz?.onChildViewAdded(parent, child)
        }

        override fun onChildViewRemoved(parent: View, child: View?) {
            if (parent === this@StmlToggleGroup && child is RadioButton) {
                // Detaches the group's listener so a removed button no longer changes the group's
                // state.
                child.setOnCheckedChangeListener(null)
            }
            val thiz = userListener
            thiz?.onChildViewRemoved(parent, child)
        }
    }
}
