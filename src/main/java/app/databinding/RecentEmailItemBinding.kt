/*
 * Binds one recent-email list row to a RecentEmailUi, building the title, the severity icon or
 * avatar, the origin badge and a colored footer line from it. Three setters store a value, set a
 * dirty bit under the object lock and request a rebind. executeBindings takes and clears the mask,
 * and only the email bit or a full invalidate redraws the row. The click handler and the account
 * are never drawn. They are read only when the row is tapped, and onItemClicked passes the email
 * and the account to the handler's clickListener.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import yh.AvatarDrawableBuilder
import app.callback.ClickListener
import com.privatia.shield.R
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import androidx.appcompat.content.res.AppCompatResources
import ralnetec.ui.ItemClickListener
import app.mail.helpers.getColorOrNull
import app.mail.helpers.getStringOrNull
import stml.shield.stmlsmscommon.data.model.BlockingState
import app.dialog.AnimationBindings as ImageTintBinding
import app.email.recent.RecentEmailUi

/**
 * Views come from a 9-slot array: fixed slots are cast for the superclass, and slot 8 is found by
 * view id through VIEW_ID_MAP.
 */
class RecentEmailItemBinding private constructor(bindingComponent: DataBindingComponent?, root: View, numBindings: Array<Any?>) :
    EmailInfoItemBinding(bindingComponent, root, numBindings[4] as ImageView, numBindings[1] as ImageFilterView, numBindings[2] as ImageFilterView, numBindings[3] as TextView, numBindings[7] as AppCompatTextView, numBindings[5] as TextView, numBindings[6] as TextView), ClickListener.ClickHandler {
    /**
     * Carries id 1 and is attached to the row's root layout, so a tap anywhere on the row reaches
     * onItemClicked.
     */
    val clickListener: ClickListener
    /**
     * Bits: 1 emailModel, 2 emailModel3, 4 emailModel2, 8 full invalidate; -1 marks everything
     * dirty until init runs invalidateAll.
     */
    var dirtyFlags: Long
    val rootLayout: ConstraintLayout

    constructor(root: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 9, null, VIEW_ID_MAP)
    )

    /**
     * This listener is not shown in any view. onItemClicked reads emailModel3 when the tap
     * arrives, so the newest value is used.
     */
    override fun setCallback(noticeValue: ItemClickListener?) {
        // Bit 2 lies outside masks 9 and 8, so the pass this triggers changes no view.
        emailModel3 = noticeValue
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2
        }
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    override fun setEmailUi(statusValue: RecentEmailUi?) {
        // Bit 1 falls in mask 9, so a new email redraws every row view.
        emailModel = statusValue
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1
        }
        notifyPropertyChanged(19)
        super.requestRebind()
    }

    override fun setEmailAccount(emailValue: EmailStmlInfo?) {
        // Bit 4, like bit 2, matches no mask; the account is only read when the row is tapped.
        emailModel2 = emailValue
        synchronized(this) {
            dirtyFlags = dirtyFlags or 4
        }
        notifyPropertyChanged(29)
        super.requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (dirtyFlags != 0L) {
                true
            } else false
        }
    }

    protected override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            // Taken and cleared under the lock so concurrent setter calls land in the next pass.
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }
        // If the email is null but bit 1 is set, every value below keeps its default. Visibilities
        // of 0 equal View.VISIBLE, so the icon and description stay visible but empty, while the
        // premium view is GONE.
        val statusItem: RecentEmailUi? = emailModel
        var titleName: String? = null
        var titleColor = 0
        var textColor: Int? = null
        var severityDrawable: Drawable? = null
        var originIconVisibility = 0
        var desc1: String? = null
        var premiumLookup = false
        var messageText: String? = null
        var descriptionVisibility = 0
        var footerStringBuilder: SpannableStringBuilder? = null
        var iconDrawable: Drawable? = null
        var originColor = 0
        var premiumVisibility = 0
        // 9 is 1|8: a new email or a full invalidate.
        if (dirtyFlags and 9L != 0L) {
            if (statusItem != null) {
                val context: Context = root.context
                // Example: display name empty and address empty gives the hidden_number string;
                // display name empty and address set gives the address.
                titleName =
                    if (!statusItem.senderDisplayName.isNullOrEmpty()) statusItem.senderDisplayName else if (statusItem.emailAddress.isNullOrEmpty()) context.getString(
                        R.string.hidden_number
                    ) else statusItem.emailAddress
                // Used as the right view's background; the last case, 0, gives a fully transparent
                // ColorDrawable.
                titleColor =
                    if (statusItem.emailSeverity.backgroundColorRes != 0) context.getColor(
                        statusItem.emailSeverity.backgroundColorRes
                    ) else if (statusItem.senderDisplayName.isNullOrEmpty()) context.getColor(
                        R.color.recentCallNotUrgentColor
                    ) else 0
                // Falls back to transparent when the origin has no color; unboxed below into
                // originColor for the description tint.
                textColor =
                    if (statusItem.emailOrigin.colorRes != 0) context.getColor(statusItem.emailOrigin.colorRes) else context.getColor(
                        android.R.color.transparent
                    )
                val displayName: String? = statusItem.senderDisplayName
                // Prefers the severity icon; otherwise a display name gives a generated avatar,
                // and neither gives the unknown-contact drawable.
                severityDrawable = if (statusItem.emailSeverity.iconRes != 0) {
                    AppCompatResources.getDrawable(context, statusItem.emailSeverity.iconRes)
                } else if (!displayName.isNullOrEmpty()) {
                    val avatarBuilder = AvatarDrawableBuilder.Builder()
                    avatarBuilder.mode = AvatarDrawableBuilder.AvatarMode.MEDIUM
                    avatarBuilder.shape = AvatarDrawableBuilder.AvatarShape.CIRCLE
                    avatarBuilder.fallbackText = ""
                    avatarBuilder.context = context
                    avatarBuilder.setText(displayName.trim())
                    avatarBuilder.mode = AvatarDrawableBuilder.AvatarMode.LIGHT
                    val emailAddress: String? = statusItem.emailAddress
                    // The seed comes from the address hash, so a given address always gets the
                    // same seed; a null address uses 0.
                    avatarBuilder.setSeed(emailAddress?.hashCode() ?: 0)
                    avatarBuilder.build()
                } else {
                    AppCompatResources.getDrawable(context, R.drawable.ic_block_unknown_with_padding)
                }
                originIconVisibility =
                    if (statusItem.emailOrigin.iconRes == 0) View.GONE else View.VISIBLE
                desc1 =
                    if (statusItem.emailOrigin.labelRes != 0) context.getString(statusItem.emailOrigin.labelRes) else null
                premiumLookup = statusItem.isPremiumLookup
                messageText = statusItem.text
                // Shown only when the origin has a colorRes, whatever its labelRes.
                descriptionVisibility =
                    if (statusItem.emailOrigin.colorRes == 0) View.GONE else View.VISIBLE
                // Starts as a single space. Each later segment is inserted at length-1, so the
                // space stays last and every span can be measured back from the end.
                footerStringBuilder = SpannableStringBuilder(" ")
                val severityColorNullable: Int? = getColorOrNull(statusItem.emailSeverity.colorRes, context)
                // Used for the type, top spammer and blacklisted segments; transparent when the
                // severity has no color.
                val severityTextColor: Int =
                    if (severityColorNullable != null) severityColorNullable else context.getColor(android.R.color.transparent)
                val emailTypeLabel: String? = getStringOrNull(statusItem.emailType.labelRes, context)
                // The type segment is added only when its label resolves, and it goes at index 0
                // so it leads the footer.
                if (emailTypeLabel != null) {
                    val severityStyle = SpannableString(emailTypeLabel + " \u2022 ")
                    severityStyle.setSpan(
                        ForegroundColorSpan(severityTextColor),
                        0,
                        severityStyle.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    footerStringBuilder.insert(0, severityStyle)
                    footerStringBuilder.setSpan(
                        severityStyle,
                        1,
                        severityStyle.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (statusItem.topSpammer) {
                    // Example: a 4-character type label plus its 3-character separator makes the
                    // builder 8 long with the space. Start is 7, and a label of length L lands at
                    // 7. The length becomes 8+L, so the span runs from 8+L-1-L = 7 to 7+L, exactly
                    // over the inserted label.
                    val topSpammerStart: Int = footerStringBuilder.length - 1
                    val topSpammerLabel = context.getString(R.string.top_spammer) + " \u2022\u00A0"
                    footerStringBuilder.insert(topSpammerStart, topSpammerLabel)
                    footerStringBuilder.setSpan(
                        ForegroundColorSpan(severityTextColor),
                        footerStringBuilder.length - 1 - topSpammerLabel.length,
                        footerStringBuilder.length - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Same insert-and-color steps as the top spammer segment, so the blacklisted label
                // follows it.
                if (statusItem.blocked === BlockingState.BLACKLISTED) {
                    val blockedStart: Int = footerStringBuilder.length - 1
                    val blockedLabel = context.getString(R.string.blacklisted) + " \u2022\u00A0"
                    footerStringBuilder.insert(blockedStart, blockedLabel)
                    footerStringBuilder.setSpan(
                        ForegroundColorSpan(severityTextColor),
                        footerStringBuilder.length - 1 - blockedLabel.length,
                        footerStringBuilder.length - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // The date is inserted last, just before the trailing space, in the not-urgent
                // color. Final order: type, top spammer, blacklisted, date, space.
                val fmtDate: String = statusItem.emailDateFormatted
                footerStringBuilder.insert(footerStringBuilder.length - 1, fmtDate)
                footerStringBuilder.setSpan(
                    ForegroundColorSpan(context.getColor(R.color.recentCallNotUrgentColor)),
                    footerStringBuilder.length - 1 - fmtDate.length,
                    footerStringBuilder.length - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                iconDrawable = if (statusItem.emailOrigin.iconRes != 0) AppCompatResources.getDrawable(
                    context,
                    statusItem.emailOrigin.iconRes
                ) else null
            }
            if (dirtyFlags and 9L != 0L) {
                dirtyFlags = if (premiumLookup) {
                    dirtyFlags or 32
                } else {
                    dirtyFlags or 16
                }
            }
            // A null textColor, as when the email is null, unboxes to 0.
            originColor = ViewDataBinding.safeUnbox(textColor)
            premiumVisibility = if (premiumLookup) View.VISIBLE else View.GONE
        }
        if (dirtyFlags and 9L != 0L) {
            this.iconView.setImageDrawable(iconDrawable)
            this.iconView.setVisibility(originIconVisibility)
            this.leftActionView.setVisibility(premiumVisibility)
            this.rightActionView.setBackground(ColorDrawable(titleColor))
            this.rightActionView.setImageDrawable(severityDrawable)
            TextViewBindingAdapter.setText(this.titleView, titleName)
            TextViewBindingAdapter.setText(this.actionView, messageText)
            this.descriptionView.setVisibility(descriptionVisibility)
            TextViewBindingAdapter.setText(this.descriptionView, desc1)
            // Tints the description with the origin color.
            ImageTintBinding.setTint(this.descriptionView, originColor)
            TextViewBindingAdapter.setText(this.footerView, footerStringBuilder)
        }
        if (dirtyFlags and 8L != 0L) {
            // Bit 8 comes only from invalidateAll, so the row click listener is attached once,
            // during init.
            this.rootLayout.setOnClickListener(this.clickListener)
        }
    }

    /**
     * Nothing happens unless both a handler and an email are set; the account may be null and is
     * passed as it is.
     */
    override fun onItemClicked(view: Int) {
        val emailInfo: RecentEmailUi? = emailModel
        val handler: ItemClickListener? = emailModel3
        val notice: EmailStmlInfo? = emailModel2
        if (handler != null && emailInfo != null) {
            handler.clickListener.invoke(emailInfo, notice)
        }
    }

    /**
     * 8 falls in both masks, so the next pass redraws the row and attaches the click listener.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 8
        }
        super.requestRebind()
    }

    init {
        dirtyFlags = -1
        iconView.setTag(null)
        leftActionView.setTag(null)
        rightActionView.setTag(null)
        titleView.setTag(null)
        actionView.setTag(null)
        descriptionView.setTag(null)
        footerView.setTag(null)
        // Slot 0 holds the row's root layout, which takes the click listener.
        rootLayout = numBindings[0] as ConstraintLayout
        rootLayout.setTag(null)
        setRootTag(root)
        clickListener = ClickListener(this, 1)
        invalidateAll()
    }

    companion object {
        /**
         * Holds one id-to-slot entry, filling slot 8 of the 9 that mapBindings allocates.
         */
        val VIEW_ID_MAP: SparseIntArray = SparseIntArray()

        init {
            VIEW_ID_MAP.put(R.id.RalneTecItem_category_arrow_detail, 8)
        }
    }

    // No observed fields: nothing to rebind for.
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    /**
     * The ids match those sent by notifyPropertyChanged in the setters; any other id returns
     * false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            5 -> setCallback(variable as ItemClickListener?)
            19 -> setEmailUi(variable as RecentEmailUi?)
            29 -> setEmailAccount(variable as EmailStmlInfo?)
            else -> return false
        }
        return true
    }
}
