/*
 * Binds one search list item that carries mail origin data to a row. setContact and setAction
 * store their variables and set dirty bits: 0x1 for contact and 0x2 for action, while
 * invalidateAll sets 0x4 for a full rebind. executeBindings later reads the item's mailData and
 * writes the name, details, generated avatar, company icon and a colored business label into the
 * views. All access to mDirtyFlags is wrapped in synchronized(this), because the setters and the
 * binding pass share it. Clicks on the icon view and on the root layout both reach onItemClicked,
 * which hands the current contact to the action.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import yh.AvatarDrawableBuilder
import app.callback.ClickListener
import com.privatia.shield.R
import androidx.appcompat.content.res.AppCompatResources
import blocked.search.adapter.Listener
import blocked.search.adapter.SearchListItem
import app.dialog.AnimationBindings

/**
 * Casts the mapped view slots into the superclass's view fields. Slot 0, the root
 * ConstraintLayout, and slot 6, the summary text, are not taken by the superclass and are kept in
 * this class.
 */
class CompanyOriginBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : AvatarItemBinding(
    bindingComponent,
    root,
    bindings[3] as ImageView,
    bindings[1] as ImageFilterView,
    bindings[4] as TextView,
    bindings[5] as ImageView,
    bindings[2] as TextView,
), ClickListener.ClickHandler {

    /**
     * mapBindings walks the inflated row into a seven-slot array (indices 0–6), with no included
     * layouts and no id-only views.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null),
    )

    /**
     * Starts with every bit set; the call to invalidateAll in init replaces this with the single
     * full-rebind bit 0x4.
     */
    var mDirtyFlags: Long = -1L

    val rootLayout: ConstraintLayout
    val summaryText: TextView

    val iconClickListener: ClickListener
    val rootClickListener: ClickListener

    init {
        // mapBindings uses these layout tags to find the bound views, and they are cleared once
        // the views are mapped.
        avatar.tag = null
        badge.tag = null
        title.tag = null
        icon.tag = null
        subtitle.tag = null
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.tag = null
        summaryText = bindings[6] as TextView
        summaryText.tag = null
        setRootTag(root)
        // The ids 1 and 2 are the values onItemClicked switches on, and both lead to the same
        // action call.
        iconClickListener = ClickListener(this, 2)
        rootClickListener = ClickListener(this, 1)
        // Requests a full rebind, so the first executeBindings fills every view and attaches both
        // click listeners.
        invalidateAll()
    }

    /**
     * The action is read only when a click arrives, so bit 0x2 gates no view update in
     * executeBindings.
     */
    override fun setAction(action: Listener?) {
        this.action = action
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(5)
        requestRebind()
    }

    /**
     * Bit 0x1 makes the next pass recompute every value taken from the item. The contact must be a
     * MessageDataItem or null, or the cast in executeBindings throws.
     */
    override fun setContact(contact: SearchListItem?) {
        this.contact = contact
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(19)
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // Takes a snapshot of the bits and clears them under the lock. Bits that a setter sets
        // during this pass survive and schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val contact: SearchListItem? = contact
        var avatarDrawable: Drawable? = null
        var companyIconVisibility = 0
        var summary: SpannableStringBuilder? = null
        var businessLabelVisibility = 0
        var businessLabel: String? = null
        var itemName: String? = null
        var companyDrawable: Drawable? = null
        var businessLabelColor = 0
        // 0x5 means the contact changed or a full rebind is pending. With a null contact or null
        // mailData, every value keeps its default: visibility 0 (visible), null texts and
        // drawables, and color 0.
        if (dirtyFlags and 0x5L != 0L) {
            val messageItem = contact as SearchListItem.MessageDataItem?
            val mailData = messageItem?.mailData
            var originColor: Int? = null
            if (mailData != null) {
                itemName = mailData.name
                val context = root.context
                // Company origins get the company background color and all others get transparent.
                // For example, isCompany false gives a transparent business label that visibility
                // 8 also hides.
                originColor = context.getColor(
                    if (mailData.isCompany) R.color.originBackground_company else android.R.color.transparent
                )
                val avatarContext = root.context
                val rawName = mailData.name
                // A named sender gets a generated circular avatar built from the trimmed name. It
                // is seeded with the address's hashCode, so equal addresses give the same seed.
                // Without a name, the unknown-sender drawable is used.
                avatarDrawable = if (rawName != null) {
                    val builder = AvatarDrawableBuilder.Builder()
                    builder.mode = AvatarDrawableBuilder.AvatarMode.MEDIUM
                    builder.shape = AvatarDrawableBuilder.AvatarShape.CIRCLE
                    builder.fallbackText = ""
                    builder.context = avatarContext
                    builder.setText(rawName.trim())
                    builder.mode = AvatarDrawableBuilder.AvatarMode.LIGHT
                    builder.setSeed(mailData.address.hashCode())
                    builder.build()
                } else {
                    AppCompatResources.getDrawable(avatarContext, R.drawable.ic_block_unknown_with_padding)
                }
                companyIconVisibility = if (mailData.isCompany) 0 else 8
                summary = SpannableStringBuilder()
                summary.append(mailData.details)
                companyDrawable = if (mailData.isCompany) {
                    AppCompatResources.getDrawable(root.context, R.drawable.ic_company)
                } else null
                businessLabel = if (mailData.isCompany) root.context.getString(R.string.origin_business) else null
                businessLabelVisibility = if (mailData.isCompany) 0 else 8
            }
            // safeUnbox turns a null color, which happens when there is no mailData, into 0.
            businessLabelColor = ViewDataBinding.safeUnbox(originColor)
        }
        if (dirtyFlags and 0x5L != 0L) {
            // The view named avatar shows the company drawable and badge shows the generated
            // avatar. Likewise, title holds the business label and subtitle holds the sender name.
            avatar.setImageDrawable(companyDrawable)
            avatar.visibility = companyIconVisibility
            // Sets a fully transparent color as the background before the avatar image is applied.
            badge.background = ColorDrawable(0)
            badge.setImageDrawable(avatarDrawable)
            title.visibility = businessLabelVisibility
            TextViewBindingAdapter.setText(title, businessLabel)
            AnimationBindings.setTextColor(title, businessLabelColor)
            TextViewBindingAdapter.setText(subtitle, itemName)
            TextViewBindingAdapter.setText(summaryText, summary)
        }
        // Listeners are attached only on a full rebind, since the listener objects never change.
        if (dirtyFlags and 0x4L != 0L) {
            icon.setOnClickListener(iconClickListener)
            rootLayout.setOnClickListener(rootClickListener)
        }
    }

    /**
     * Returns true while any dirty bit remains, so the framework knows a binding pass is due.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Clicks are ignored while no action is set. With an action set, contact must be non-null,
     * because it is passed with !!.
     */
    override fun onItemClicked(index: Int) {
        when (index) {
            1, 2 -> {
                val contact = contact
                val action = action
                if (action == null) {
                    return
                }
                action.onItemClick(contact!!)
            }
        }
    }

    /**
     * Sets exactly bit 0x4 and drops any other bits. Because 0x4 is inside the 0x5 mask, all views
     * are refreshed as well as the listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    /**
     * No observable fields are registered, so there is never a change to react to.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Returns false for ids this layout does not use, which tells the caller the variable was not
     * taken.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            5 -> setAction(variable as Listener?)
            19 -> setContact(variable as SearchListItem?)
            else -> return false
        }
        return true
    }
}
