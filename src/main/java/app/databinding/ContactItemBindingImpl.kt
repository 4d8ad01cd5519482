/*
 * Binds one contact row. Three setters store a contact pair, a click wrapper and a click callback.
 * Each one sets a dirty bit under the object's lock and requests a rebind. executeBindings later
 * turns those bits into text, drawables, tints and visibilities on the views. The contact pair
 * feeds the avatar, category chip, title, info text and premium badge, and whether a wrapper is
 * set decides which action icon shows. Click listeners are attached only on the initial pass, and
 * onItemClicked reads the current variables at click time.
 */
package app.databinding

import android.content.res.ColorStateList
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
import app.callback.ClickListener
import app.contacts.edit.ContactClickCallback
import app.contacts.edit.ContactClickWrapper
import app.dialog.AnimationBindings
import com.privatia.shield.R
import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.core.data.database.model.ContactGrouped
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.appcompat.content.res.AppCompatResources
import kotlin.Pair

/**
 * mapBindings returns an array of nine views. Slots 1 to 7 go to the superclass in its parameter
 * order, and slots 0 and 8 stay here as rootLayout and infoText.
 */
class ContactItemBindingImpl private constructor(
    view: View,
    component: DataBindingComponent?,
    os: Array<Any?>
) : ContactItemBinding(
    component,
    view,
    os[4] as ImageView,
    os[2] as ImageFilterView,
    os[5] as TextView,
    os[6] as ImageView,
    os[7] as ImageView,
    os[3] as TextView,
    os[1] as ImageFilterView
), ClickListener.ClickHandler {

    /**
     * mapBindings walks the inflated view and fills 9 slots, which the private constructor then
     * casts by index.
     */
    constructor(view: View, component: DataBindingComponent?) : this(
        view,
        component,
        ViewDataBinding.mapBindings(component, view, 9, null, null)
    )

    // view fields
    val rootLayout: ConstraintLayout
    val infoText: TextView

    // click listeners
    val secondaryClickListener: ClickListener
    val itemClickListener: ClickListener
    val primaryClickListener: ClickListener

    // 0x1: contact pair, 0x2: ui model, 0x4: view model, 0x8: initial binding
    var dirtyFlags: Long

    init {
        // Each view has already been located by mapBindings, so its tag is cleared before the root
        // is tagged with this binding.
        avatar.tag = null
        badge.tag = null
        nameText.tag = null
        checkIcon.tag = null
        statusIcon.tag = null
        subtitleText.tag = null
        thumbnail.tag = null
        rootLayout = (os[0] as ConstraintLayout).also {
            it.tag = null
        }

        infoText = (os[8] as TextView).also {
            it.tag = null
        }

        // The -1 does not last: invalidateAll at the end of init overwrites it with just the
        // initial bit 0x8.
        dirtyFlags = -1L

        setRootTag(view)

        // on click listeners
        secondaryClickListener = ClickListener(this, 3)
        // The numbers 3, 1 and 2 are the values onItemClicked switches on. 3 goes to statusIcon, 2
        // to checkIcon and 1 to the whole row.
        itemClickListener = ClickListener(this, 1)
        primaryClickListener = ClickListener(this, 2)

        // This must come after the listeners exist, because the pass it schedules attaches them.
        invalidateAll()
    }

    /**
     * The view-model bit 0x4 is in none of the masks in executeBindings, so setting it changes no
     * view. The new callback is only used on the next click.
     */
    override fun setViewModel(viewModel: ContactClickCallback?) {
        mViewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x4L
        }
        notifyPropertyChanged(5)
        requestRebind()
    }

    override fun setContactPair(contactPair: Pair<ContactGrouped, ContactUI>?) {
        mContactPair = contactPair
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        notifyPropertyChanged(19)
        requestRebind()
    }

    override fun setUiModel(uiModel: ContactClickWrapper?) {
        mUiModel = uiModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x2L
        }
        notifyPropertyChanged(27)
        requestRebind()
    }

    /**
     * The bits are read and cleared in one locked step. A setter that runs during this pass
     * therefore sets a fresh bit and causes another pass, instead of being lost.
     */
    override fun executeBindings() {
        var dirtyFlagsLocal: Long
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags
            dirtyFlags = 0L
        }

        val locallyLoadedContactPair = contactPair
        val locallyLoadedUiModel = uiModel

        var contactTitle: String? = null
        var categoryText: String? = null
        var categoryIcon: Drawable? = null
        var avatarBackgroundColor = 0
        var spannableInfo: SpannableStringBuilder? = null
        var contactAvatarIcon: Drawable? = null
        var categoryTintColor = 0
        var isPremiumLookupBadgeVisible = 0
        var categoryIconVisibility = 0
        var categoryTextVisibility = 0

        // Mask 0x9 is the contact-pair bit plus the initial bit, so this block runs on first bind
        // even with no pair. With a null pair, texts and drawables stay null, the avatar
        // background colour stays 0 (transparent), visibilities stay 0 (View.VISIBLE) and the
        // premium badge is GONE.
        if (dirtyFlagsLocal and 0x9L != 0L) {
            var contactGrouped: ContactGrouped? = null
            var contactUI: ContactUI? = null
            if (locallyLoadedContactPair != null) {
                contactGrouped = locallyLoadedContactPair.first
                contactUI = locallyLoadedContactPair.second
            }

            var aggregateInfo: ContactGrouped.AggregateInfo? = null
            if (contactGrouped != null) {
                aggregateInfo = contactGrouped.getAggregateInfo()
            }

            var categoryBackgroundTint: Int? = null
            if (contactUI != null) {
                contactTitle = contactUI.getContactTitle(root.context)
                categoryText = contactUI.getCategoryText(root.context)
                categoryIcon = contactUI.getCategoryIcon(root.context)
                categoryIconVisibility = contactUI.getCategoryIconVisibility()
                avatarBackgroundColor = contactUI.getAvatarBackground(root.context)
                spannableInfo = contactUI.getSpannableInfo(root.context)
                categoryTextVisibility = contactUI.getCategoryTextVisibility()
                contactAvatarIcon = contactUI.getAvatar(root.context)
                categoryBackgroundTint = contactUI.getCategoryBackgroundTint(root.context)
            }

            val isPremiumLookup = if (aggregateInfo != null) aggregateInfo.isPremiumLookup else false
            if (dirtyFlagsLocal and 0x9L != 0L) {
                dirtyFlagsLocal = dirtyFlagsLocal or if (isPremiumLookup) 0x200L else 0x100L
            }

            // safeUnbox turns a null tint, as when contactUI is null, into 0.
            categoryTintColor = ViewDataBinding.safeUnbox(categoryBackgroundTint)
            isPremiumLookupBadgeVisible = if (isPremiumLookup) View.VISIBLE else View.GONE
        }

        var actionIconDrawable: Drawable? = null
        var actionIconTintColor = 0
        var actionIconVisibility = 0
        var removeIconVisibility = 0

        // Mask 0xa is the ui-model bit plus the initial bit. With a wrapper, checkIcon gets the
        // remove drawable tinted textColor but is hidden, and statusIcon is shown. Without one,
        // checkIcon shows the next arrow tinted accent and statusIcon is hidden.
        if (dirtyFlagsLocal and 0xaL != 0L) {
            val hasUiModel = locallyLoadedUiModel != null
            val noUiModel = locallyLoadedUiModel == null
            dirtyFlagsLocal = dirtyFlagsLocal or if (hasUiModel) 0x2800L else 0x1400L
            if (dirtyFlagsLocal and 0xaL != 0L) {
                dirtyFlagsLocal = dirtyFlagsLocal or if (noUiModel) 0xa0L else 0x50L
            }

            actionIconTintColor = if (hasUiModel) {
                ViewDataBinding.getColorFromResource(checkIcon, R.color.textColor)
            } else {
                ViewDataBinding.getColorFromResource(checkIcon, R.color.accent)
            }
            actionIconDrawable = AppCompatResources.getDrawable(
                checkIcon.context,
                if (hasUiModel) R.drawable.ic_remove else R.drawable.next_arrow
            )

            removeIconVisibility = if (noUiModel) View.GONE else View.VISIBLE
            actionIconVisibility = if (noUiModel) View.VISIBLE else View.GONE
        }
        // A pass that only has the ui-model bit skips this block, so the contact views keep their
        // earlier content.
        if (dirtyFlagsLocal and 0x9L != 0L) {
            avatar.setImageDrawable(categoryIcon)
            avatar.visibility = categoryIconVisibility
            badge.background = ColorDrawable(avatarBackgroundColor)
            badge.setImageDrawable(contactAvatarIcon)
            nameText.visibility = categoryTextVisibility
            TextViewBindingAdapter.setText(nameText, categoryText)
            AnimationBindings.setBackgroundTint(nameText, categoryTintColor)
            TextViewBindingAdapter.setText(subtitleText, contactTitle)
            thumbnail.visibility = isPremiumLookupBadgeVisible
            TextViewBindingAdapter.setText(infoText, spannableInfo)
        }
        if (dirtyFlagsLocal and 0xaL != 0L) {
            checkIcon.setImageDrawable(actionIconDrawable)
            checkIcon.imageTintList = ColorStateList.valueOf(actionIconTintColor)
            checkIcon.visibility = actionIconVisibility
            statusIcon.visibility = removeIconVisibility
        }
        // Listeners are attached only when the initial bit is present, so later variable changes
        // never reattach them.
        if (dirtyFlagsLocal and 0x8L != 0L) {
            checkIcon.setOnClickListener(primaryClickListener)
            statusIcon.setOnClickListener(secondaryClickListener)
            rootLayout.setOnClickListener(itemClickListener)
        }
    }

    /**
     * Returns true while any bit is set, including the initial 0x8 before the first pass.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return (dirtyFlags != 0L)
        }
    }

    /**
     * Replaces the bits with 0x8 instead of adding to them. Since 0x8 is in both masks, the next
     * pass recomputes every view and attaches the listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8
        }
        requestRebind()
    }

    /**
     * No observable fields are registered, so a field change never requests a rebind.
     */
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Ids 3 and 2 call the wrapper's handler when a wrapper is set and otherwise fall back to the
     * view model's. Id 1, the row click, only uses the view model. With neither set, the click
     * does nothing.
     */
    override fun onItemClicked(viewId: Int) {
        val contactPair = contactPair
        val cvm = viewModel
        val uiModel = uiModel

        when (viewId) {
            3 -> {
                if (uiModel != null) {
                    uiModel.clickHandler.invoke(contactPair!!)
                    return
                } else if (cvm == null) {
                    return
                }
                cvm.clickHandler.invoke(contactPair!!)
            }
            1 -> {
                if (cvm == null) return
                cvm.clickHandler.invoke(contactPair!!)
            }
            2 -> {
                if (uiModel != null) {
                    uiModel.clickHandler.invoke(contactPair!!)
                    return
                } else if (cvm == null) {
                    return
                }
                cvm.clickHandler.invoke(contactPair!!)
            }
        }
    }

    /**
     * Routes ids 5, 19 and 27 to the typed setters, which notify with the same ids. Any other id
     * returns false, so the caller knows this layout has no such variable.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            5 -> setViewModel(variable as ContactClickCallback?)
            19 -> setContactPair(variable as Pair<ContactGrouped, ContactUI>?)
            27 -> setUiModel(variable as ContactClickWrapper?)
            else -> return false
        }
        return true
    }
}
