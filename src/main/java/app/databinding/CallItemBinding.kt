/*
 * Binds one call-log row: a CallItem fills an avatar view and two text views, and a
 * CallClickHandler receives clicks on the whole row. Setters record which input changed as bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under a lock
 * and updates only the views that the set bits cover. The constructor runs invalidateAll, so the
 * first pass binds every view and attaches the row listener, which forwards clicks through
 * onItemClicked to the handler.
 */
package app.databinding

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import yh.AvatarDrawableBuilder
import app.calllog.CallClickHandler
import app.callback.ClickListener
import app.calls.CallItem
import calllog.CallSeverity
import com.privatia.shield.R
import stml.shield.stmlsmscommon.data.model.Severity

class CallItemBinding : ProfileBaseBinding, ClickListener.ClickHandler {
    val rootLayout: ConstraintLayout
    val callClickListener: ClickListener
    /**
     * Pending-change bits: 1 means the call item changed, 2 the click handler, and 4 a full
     * rebind. Starting at -1 sets every bit until the constructor's invalidateAll replaces the
     * value with 4.
     */
    var mDirtyFlags: Long = -1L

    /**
     * Collects the four tagged views of the inflated layout into an array. The private constructor
     * casts slot 0 to the root layout and slots 1 to 3 to the avatar and the two text views.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null)
    )

    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<out Any?>) : super(
        bindingComponent, root,
        bindings[1] as ImageFilterView,
        bindings[2] as TextView,
        bindings[3] as TextView
    ) {
        avatarImage.setTag(null)
        nameText.setTag(null)
        emailText.setTag(null)
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.setTag(null)
        setRootTag(root)
        // The listener reports click source id 1 back to onItemClicked, which does not look at the
        // id because this row has one clickable view.
        callClickListener = ClickListener(this, 1)
        invalidateAll()
    }

    override fun setProfileViewModel(callClickHandler: CallClickHandler?) {
        profileViewModel = callClickHandler
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2L
        }
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    override fun setAccountViewModel(callItem: CallItem?) {
        accountViewModel = callItem
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1L
        }
        notifyPropertyChanged(19)
        super.requestRebind()
    }

    public override fun executeBindings() {
        var severityDrawable: Drawable? = null
        var mDirtyFlags: Long
        var nameResolved: String? = null
        var imageId = 0
        var nameOrAddress: String? = null
        val CallList: CallItem?
        synchronized(this) {
            // Takes the pending bits and clears them under the lock. A setter that runs during
            // this pass then sets fresh bits and triggers another pass, so its change is not lost.
            mDirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        CallList = accountViewModel
        // Mask 5 covers a new call item (1) or a full rebind (4). A handler change alone (2)
        // leaves every row view as it is. With a null item the locals keep their defaults, and the
        // view updates below write those defaults out, clearing the row.
        if ((mDirtyFlags and 5L) != 0L && CallList != null) {
            val context: Context = root.context
            val severity: Severity? = CallList.severity
            // A non-zero severity icon wins. Otherwise a named caller gets a generated circular
            // avatar, and a caller with a null or empty name gets the unknown-caller drawable.
            val iconRes = CallSeverity.fromSeverity(severity).iconRes
            if (iconRes != 0) {
                severityDrawable = AppCompatResources.getDrawable(context, iconRes)
            } else {
                val name = CallList.name
                if (name != null && name.length != 0) {
                    val builder = AvatarDrawableBuilder.Builder()
                    builder.mode = AvatarDrawableBuilder.AvatarMode.MEDIUM
                    builder.shape = AvatarDrawableBuilder.AvatarShape.CIRCLE
                    builder.fallbackText = ""
                    builder.context = context
                    builder.setName(name.trim())
                    builder.mode = AvatarDrawableBuilder.AvatarMode.LIGHT
                    val number = CallList.number
                    if (number != null && number.length >= 2) {
                        // the last two digits pick the avatar color
                        val colorIndex = number.substring(number.length - 2).toIntOrNull()
                        // For a number ending in "67" the index is 67. An ending such as "-5"
                        // parses to -5 and a non-digit ending gives null; both leave the builder's
                        // color unset.
                        if (colorIndex != null && colorIndex >= 0) {
                            builder.setColorIndex(colorIndex)
                        }
                    }
                    severityDrawable = builder.build()
                } else {
                    severityDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_block_unknown_with_padding)
                }
            }
            // The background color follows the same order: the severity color when it is set, the
            // not-urgent color for an unnamed caller, and otherwise 0, which ColorDrawable draws
            // as fully transparent.
            val colorRes = CallSeverity.fromSeverity(CallList.severity).colorRes
            if (colorRes != 0) {
                imageId = context.getColor(colorRes)
            } else {
                nameOrAddress = CallList.name
                if (nameOrAddress == null || nameOrAddress.length == 0) {
                    imageId = context.getColor(R.color.recentCallNotUrgentColor)
                }
            }
            nameResolved = CallList.subtitle
            nameOrAddress = CallList.name
            // The title falls back from name to number to the hidden-number text. For example, a
            // null name with the number "" shows the hidden-number string.
            if (nameOrAddress == null || nameOrAddress.length == 0) {
                nameOrAddress = CallList.number
                if (nameOrAddress != null && nameOrAddress.length == 0 || nameOrAddress == null) {
                    nameOrAddress = context.getString(R.string.hidden_number)
                }
            }
        } else {
            nameOrAddress = null
        }
        if ((mDirtyFlags and 5L) != 0L) {
            avatarImage.setBackground(ColorDrawable(imageId))
            avatarImage.setImageDrawable(severityDrawable)
            TextViewBindingAdapter.setText(nameText, nameOrAddress)
            TextViewBindingAdapter.setText(emailText, nameResolved)
        }
        // Bit 4 is set only by invalidateAll, so the row listener is attached on full rebinds
        // rather than on each item change.
        if ((mDirtyFlags and 4L) != 0L) {
            rootLayout.setOnClickListener(callClickListener)
        }
    }

    /**
     * Replaces all bits with 4 rather than adding to them, then schedules a pass. executeBindings
     * treats 4 as covering every view.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    public override fun onFieldChange(localFieldId: Int, evt: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun onItemClicked(sourceId: Int) {
        // Hands the bound call item to the click handler. With no handler set, the click does
        // nothing.
        val viewModel = accountViewModel
        val ProfileViewModel = profileViewModel
        ProfileViewModel?.onCallClick(viewModel!!)
    }

    /**
     * Variable id 5 sets the click handler and id 19 sets the call item. Any other id returns
     * false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            5 -> setProfileViewModel(variable as CallClickHandler?)
            19 -> setAccountViewModel(variable as CallItem?)
            else -> return false
        }
        return true
    }
}
