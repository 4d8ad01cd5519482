/*
 * Binds one recent-call row from a RecentCallUi and a click wrapper. Each setter stores its value,
 * sets a dirty bit under the lock and requests a rebind. executeBindings then builds icons, tints,
 * the avatar, labels and a coloured multi-part info line from the call's direction, severity,
 * origin, type and blocking state. Only the list-item bit and the initial bit change views. The
 * wrapper is read only when the row is clicked, and the click listener is attached on the initial
 * pass that invalidateAll schedules.
 */
package app.databinding

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.blocked.nav.ClickActionWrapper
import app.callback.ClickListener
import app.dialog.AnimationBindings
import app.mail.helpers.getColorOrNull
import app.mail.helpers.getStringOrNull
import calllog.RecentCallUi
import com.privatia.shield.R
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.appcompat.content.res.AppCompatResources
import stml.shield.stmlsmscommon.data.model.BlockingState
import logging.AppLogger
import yh.AvatarDrawableBuilder as AvatarDrawable

/**
 * Entries 1 to 7 of the mapped array are cast into the superclass's view parameters, and entry 0
 * is kept below as rootLayout.
 */
class RecentCallItemBinding private constructor(
    view: View,
    os: Array<Any?>,
    component: DataBindingComponent?
) : ListItemBinding(view, (os[4] as ImageView),
    (os[5] as TextView),
    (os[3] as TextView),
    (os[7] as TextView),
    (os[6] as TextView),
    (os[2] as ImageFilterView),
    (os[1] as ImageFilterView),
    component
), ClickListener.ClickHandler {

    /**
     * mapBindings fills 9 slots, and sViewsWithIds places the view with that id in slot 8.
     */
    constructor(view: View, component: DataBindingComponent?) : this(
        view,
        ViewDataBinding.mapBindings(component, view, 9, null, sViewsWithIds),
        component
    )

    val rootClickListener: ClickListener

    val rootLayout: ConstraintLayout

    // 0x1: list item, 0x2: view model, 0x4: initial binding
    var dirtyFlags: Long

    init {
        // These views were already found by mapBindings, so their tags are cleared and the root is
        // then tagged with this binding.
        icon.tag = null
        photo.tag = null
        categoryText.tag = null
        titleText.tag = null
        detailText.tag = null
        actionView.tag = null
        footerText.tag = null
        rootLayout = (os[0] as ConstraintLayout).also {
            it.tag = null
        }

        // The -1 is replaced by 0x4 when invalidateAll runs at the end of init.
        dirtyFlags = -1L

        setRootTag(view)

        // on click listeners
        rootClickListener = ClickListener(this, 1)

        // The scheduled initial pass attaches rootClickListener, so it must exist first.
        invalidateAll()
    }

    /**
     * Bit 0x2 is in no mask used by executeBindings, so a new wrapper changes no view and only
     * matters on the next click.
     */
    override fun setViewModel(viewModel: ClickActionWrapper?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x2L
        }
        notifyPropertyChanged(5)
        requestRebind()
    }

    /**
     * Bit 0x1 together with the initial bit 0x4 forms mask 0x5, which recomputes every derived
     * value.
     */
    override fun setListItem(listItem: RecentCallUi?) {
        this.listItem = listItem
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        notifyPropertyChanged(19)
        requestRebind()
    }

    /**
     * Reading and clearing in one locked step means a change made during the pass sets a new bit
     * and schedules another pass.
     */
    override fun executeBindings() {
        var dirtyFlagsLocal: Long
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags
            dirtyFlags = 0L
        }

        val locallyLoadedListItem = listItem

        var avatarBackgroundColor = 0
        var phoneNumber: String? = null
        var categoryVisibility = 0
        var originIcon: Drawable? = null
        var infoBuilder: SpannableStringBuilder? = null
        var categoryTint = 0
        var premiumVisibility = 0
        var displayName: String? = null
        var avatarIcon: Drawable? = null
        var categoryLabel: String? = null
        var originIconVisibility = 0
        var directionIcon: Drawable? = null

        // With a null list item this still runs on the first pass but keeps the defaults: null
        // texts and drawables, a background colour of 0 (transparent), category tint 0, and the
        // premium view GONE.
        if (dirtyFlagsLocal and 0x5L != 0L) {
            var categoryTintColor: Int? = null
            var isPremiumLookup = false
            if (locallyLoadedListItem != null) {
                val context = root.context

                // direction icon, tinted by severity or by call direction
                val directionIconRes = locallyLoadedListItem.callDirectionType.directionIcon
                // A zero direction resource leaves directionIcon null and is only logged.
                // Otherwise the drawable is mutated before tinting, so the tint stays on this
                // copy. A nonzero severity colour wins; otherwise made and received calls turn
                // blue, missed calls red, and other icons keep their own colour.
                if (directionIconRes != 0) {
                    directionIcon = AppCompatResources.getDrawable(context, directionIconRes)?.mutate()
                    if (directionIcon != null) {
                        val tintColorRes = locallyLoadedListItem.callSeverity.severityColorRes
                        if (tintColorRes != 0) {
                            directionIcon.setTint(context.getColor(tintColorRes))
                        } else {
                            when (directionIconRes) {
                                R.drawable.ic_call_made,
                                R.drawable.ic_call_received -> directionIcon.setTint(context.getColor(R.color.callBlueColor))
                                R.drawable.ic_call_missed -> directionIcon.setTint(context.getColor(R.color.callRedColor))
                            }
                        }
                    }
                } else {
                    AppLogger.logger.log("Icon res is null 990")
                }

                val severityColorRes = locallyLoadedListItem.callSeverity.severityColorRes
                // The severity colour comes first. Without one, a caller with a non-empty name
                // gets 0, a transparent background behind the initials avatar, and an unnamed
                // caller gets recentCallNotUrgentColor.
                avatarBackgroundColor = if (severityColorRes != 0) {
                    context.getColor(severityColorRes)
                } else {
                    val callerName = locallyLoadedListItem.callerDisplayName
                    if (callerName != null && callerName.isNotEmpty()) 0
                    else context.getColor(R.color.recentCallNotUrgentColor)
                }

                val originColorRes = locallyLoadedListItem.callOrigin.icon
                // A nonzero callOrigin.icon is resolved as a colour for the category text, and
                // zero gives transparent. categoryVisibility hides that text in the same zero
                // case.
                categoryTintColor = if (originColorRes != 0) {
                    context.getColor(originColorRes)
                } else {
                    context.getColor(android.R.color.transparent)
                }
                phoneNumber = locallyLoadedListItem.callerPhoneNumber
                displayName = locallyLoadedListItem.getDisplayName(context)

                // avatar: severity drawable, initials of the caller, or the unknown caller icon
                val avatarRes = locallyLoadedListItem.callSeverity.avatarRes
                // The avatar follows the same order as the background: a severity drawable first,
                // then initials built from the trimmed caller name, then the unknown-caller icon.
                avatarIcon = if (avatarRes != 0) {
                    AppCompatResources.getDrawable(context, avatarRes)
                } else {
                    val callerName = locallyLoadedListItem.callerDisplayName
                    if (callerName != null && callerName.isNotEmpty()) {
                        val avatarBuilder = AvatarDrawable.Builder()
                        avatarBuilder.mode = AvatarDrawable.AvatarMode.MEDIUM
                        avatarBuilder.shape = AvatarDrawable.AvatarShape.CIRCLE
                        avatarBuilder.fallbackText = ""
                        avatarBuilder.context = context
                        avatarBuilder.setText(callerName.trim())
                        avatarBuilder.mode = AvatarDrawable.AvatarMode.LIGHT
                        val number = locallyLoadedListItem.callerPhoneNumber
                        // The last two characters pick the initials colour, so a number ending in
                        // 47 gives index 47. When either character is not a digit, no index is
                        // set. Numbers shorter than two characters set no
                        // index.
                        if (number != null && number.length >= 2) {
                            number.substring(number.length - 2).toIntOrNull()?.let { avatarBuilder.setSeed(it) }
                        }
                        avatarBuilder.build()
                    } else {
                        AppCompatResources.getDrawable(context, R.drawable.ic_block_unknown_with_padding)
                    }
                }

                // The origin icon view is hidden exactly when callOrigin.actionIcon is zero, and
                // in that case originIcon below is also null.
                originIconVisibility = if (locallyLoadedListItem.callOrigin.actionIcon == 0) View.GONE else View.VISIBLE
                val labelRes = locallyLoadedListItem.callOrigin.textRes
                categoryLabel = if (labelRes != 0) context.getString(labelRes) else null
                isPremiumLookup = locallyLoadedListItem.isPremiumLookup
                categoryVisibility = if (locallyLoadedListItem.callOrigin.icon == 0) View.GONE else View.VISIBLE

                // info line: type, direction with count, spam and block markers, then the time
                val builder = SpannableStringBuilder(" ")
                // When the helper yields no colour, transparent is used, so the type, direction
                // and marker text are not visible.
                val spanColor = getColorOrNull(locallyLoadedListItem.callSeverity.iconRes, context)
                    ?: context.getColor(android.R.color.transparent)
                val typeText = getStringOrNull(locallyLoadedListItem.callType.titleRes, context)
                if (typeText != null) {
                    val typeSpan = SpannableString(typeText + " \u2022 ")
                    typeSpan.setSpan(ForegroundColorSpan(spanColor), 0, typeSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.insert(0, typeSpan)
                    builder.setSpan(typeSpan, 1, typeSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                var directionText = getStringOrNull(locallyLoadedListItem.callDirectionType.labelRes, context)
                if (directionText != null) {
                    val callCount = locallyLoadedListItem.callCount
                    // A count of two or more prefixes the label, so three calls read (3) before
                    // it; a count of 1 adds nothing.
                    if (callCount >= 2) {
                        directionText = "($callCount) $directionText"
                    }
                    val directionSpan = SpannableString(directionText)
                    directionSpan.setSpan(ForegroundColorSpan(spanColor), 0, directionSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // After this insertion, the range from length - 1 - directionSpan.length to
                    // length - 1 covers exactly the inserted text.
                    builder.insert(builder.length - 1, directionSpan)
                    builder.setSpan(
                        directionSpan,
                        builder.length - 1 - directionSpan.length,
                        builder.length - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // The spam and blacklist markers each add a bullet, a non-breaking space and a
                // label, coloured with spanColor across exactly the inserted characters.
                if (locallyLoadedListItem.topSpammer) {
                    val position = builder.length - 1
                    val spammerText = " \u2022\u00a0" + context.getString(R.string.top_spammer)
                    val spammerLength = spammerText.length
                    builder.insert(position, spammerText)
                    builder.setSpan(
                        ForegroundColorSpan(spanColor),
                        builder.length - 1 - spammerLength,
                        builder.length - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (locallyLoadedListItem.blockingState == BlockingState.BLACKLISTED) {
                    val position = builder.length - 1
                    val blacklistedText = " \u2022\u00a0" + context.getString(R.string.blacklisted)
                    val blacklistedLength = blacklistedText.length
                    builder.insert(position, blacklistedText)
                    builder.setSpan(
                        ForegroundColorSpan(spanColor),
                        builder.length - 1 - blacklistedLength,
                        builder.length - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // The time part is 3 separator characters plus timeText, so after insertion it
                // starts at length - 1 - (3 + timeText.length), written here as length - 4 -
                // timeText.length. For a 5-character time, the span covers the 8 characters before
                // the trailing space. This part is added for every non-null item.
                val timePosition = builder.length - 1
                val timeText = locallyLoadedListItem.timeText
                builder.insert(timePosition, " \u2022\u00a0" + timeText)
                builder.setSpan(
                    ForegroundColorSpan(context.getColor(R.color.recentCallNotUrgentColor)),
                    builder.length - 4 - timeText.length,
                    builder.length - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                infoBuilder = builder

                val originIconRes = locallyLoadedListItem.callOrigin.actionIcon
                originIcon = if (originIconRes != 0) AppCompatResources.getDrawable(context, originIconRes) else null
            }
            if (dirtyFlagsLocal and 0x5L != 0L) {
                dirtyFlagsLocal = dirtyFlagsLocal or if (isPremiumLookup) 0x10L else 0x8L
            }
            categoryTint = ViewDataBinding.safeUnbox(categoryTintColor)
            premiumVisibility = if (isPremiumLookup) View.VISIBLE else View.GONE
        }
        // Mask 0x5 includes the initial bit, so the first pass writes these views even without a
        // list item.
        if ((dirtyFlagsLocal and 0x5L) != 0L) {
            icon.setImageDrawable(originIcon)
            icon.visibility = originIconVisibility
            photo.background = ColorDrawable(avatarBackgroundColor)
            photo.setImageDrawable(avatarIcon)
            AnimationBindings.setTextColor(categoryText, categoryTint)
            TextViewBindingAdapter.setText(categoryText, categoryLabel)
            categoryText.visibility = categoryVisibility
            TextViewBindingAdapter.setText(titleText, displayName)
            TextViewBindingAdapter.setText(detailText, phoneNumber)
            actionView.visibility = premiumVisibility
            TextViewBindingAdapter.setDrawableStart(footerText, directionIcon)
            TextViewBindingAdapter.setText(footerText, infoBuilder)
        }
        // The listener is attached only when the initial bit is present, which invalidateAll sets.
        if ((dirtyFlagsLocal and 0x4L) != 0L) {
            rootLayout.setOnClickListener(rootClickListener)
        }
    }

    /**
     * Returns true while any bit remains, including the 0x4 left by invalidateAll.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return (dirtyFlags != 0L)
        }
    }

    /**
     * Replaces the bits with 0x4, which alone meets both masks, so the next pass recomputes every
     * view and attaches the listener.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4
        }
        requestRebind()
    }

    /**
     * No observable fields are tracked, so a field change never triggers a rebind.
     */
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * viewId is ignored. The wrapper's handler fires with the current item only when both the
     * wrapper and the item are set.
     */
    override fun onItemClicked(viewId: Int) {
        val listItem = listItem
        val viewModel = viewModel
        if (viewModel != null && listItem != null) viewModel.clickHandler.invoke(listItem)
    }

    companion object {

        /**
         * The single entry sends the view with this id to slot 8 of the mapped array.
         */
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(R.id.RecentCallItem_category_arrow_detail, 8)
        }
    }

    /**
     * Ids 5 and 19 are the ids the setters pass to notifyPropertyChanged, and any other id returns
     * false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            5 -> setViewModel(variable as ClickActionWrapper?)
            19 -> setListItem(variable as RecentCallUi?)
            else -> return false
        }
        return true
    }
}
