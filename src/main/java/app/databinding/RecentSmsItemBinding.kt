/*
 * Fills one recent-SMS row from a RecentSmsUi presenter: the avatar, origin label and icon,
 * premium badge, a coloured detail line, the title and the message text. setPresenter and
 * setListener only set dirty bits, and executeBindings works out every view value from the
 * presenter before applying them together. A tap on the root layout goes to onItemClicked, which
 * passes the presenter to the ClickListenerHolder. No observables are registered, so the row
 * updates only when setPresenter is called again.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.callback.ClickListener
import app.galberia.ClickListenerHolder
import app.galberia.ui.RecentSmsUi
import yh.AvatarDrawableBuilder
import app.dialog.AnimationBindings
import com.privatia.shield.R
import androidx.appcompat.content.res.AppCompatResources
import formatting.SmsLabels
import stml.shield.stmlsmscommon.data.model.BlockingState

class RecentSmsItemBinding private constructor(
    root: View,
    bindingComponent: DataBindingComponent?,
    bindings: Array<Any?>
) : ProfileBinding(
    root,
    bindings[4] as ImageView,
    bindings[5] as TextView,
    bindings[6] as TextView,
    bindings[3] as TextView,
    bindings[7] as TextView,
    bindings[1] as ImageFilterView,
    bindings[2] as ImageFilterView,
    bindingComponent
), ClickListener.ClickHandler {
    // 0x1: presenter, 0x2: listener, 0x4: invalidate all
    var mDirtyFlags: Long = -1L
    /**
     * Bindings slot 0 is the row's root layout, which receives the single click listener.
     */
    val rootLayout: ConstraintLayout
    /**
     * This is the only callback, so onItemClicked does not need to check its viewId.
     */
    val mCallback: ClickListener

    init {
        originIcon.setTag(null)
        badgeView.setTag(null)
        avatarView.setTag(null)
        originLabel.setTag(null)
        detailsText.setTag(null)
        titleText.setTag(null)
        smsText.setTag(null)
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.setTag(null)
        setRootTag(root)

        // listeners
        mCallback = ClickListener(this, 1)
        // Leaves only bit 0x4 set, so the first pass both fills the views (0x5 includes 0x4) and
        // attaches the click listener.
        invalidateAll()
    }

    /**
     * mapBindings fills nine slots: slots 0 to 7 hold the bound views, and sViewsWithIds adds one
     * unbound view in slot 8.
     */
    constructor(
        root: View,
        bindingComponent: DataBindingComponent?
    ) : this(
        root,
        bindingComponent,
        ViewDataBinding.mapBindings(
            bindingComponent,
            root,
            9,
            null,
            sViewsWithIds
        )
    )

    /**
     * Bit 0x2 is in no mask in executeBindings, so setting a listener updates no views.
     * onItemClicked reads the current listener at tap time.
     */
    override fun setListener(listener: ClickListenerHolder?) {
        this.listener = listener
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    override fun setPresenter(presenter: RecentSmsUi?) {
        this.presenter = presenter
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(19)
        super.requestRebind()
    }

    /**
     * The tap is ignored unless both a presenter and a listener are set.
     */
    override fun onItemClicked(viewId: Int) {
        val item = presenter;
        val listener = listener;

        if (listener == null || item == null) return;

        listener.clickListener(item)
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }

        val presenter = presenter
        // 0x5 is the presenter bit or the invalidate-all bit.
        val presenterFlags = dirtyFlags and 0x5L
        val avatarBackgroundColor: Int
        val originLabelVisibility: Int
        val details: SpannableStringBuilder?
        val originIconDrawable: Drawable?
        val originIconVisibility: Int
        val originColor: Int
        val avatarDrawable: Drawable?
        val badgeVisibility: Int
        val smsTextValue: String?
        val title: String?
        val originText: String?
        if (presenterFlags != 0L) {
            val originColorValue: Int?
            val isPremiumLookup: Boolean
            if (presenter != null) {
                val context = root.context

                val severityColorRes = presenter.smsSeverity.colorRes
                // The severity colour wins. With no severity colour, a named sender gets 0 (fully
                // transparent) and an unnamed one gets recentCallNotUrgentColor.
                avatarBackgroundColor = if (severityColorRes != 0) {
                    context.getColor(severityColorRes)
                } else {
                    val senderDisplayName = presenter.senderDisplayName
                    if (!senderDisplayName.isNullOrEmpty()) {
                        0
                    } else {
                        context.getColor(R.color.recentCallNotUrgentColor)
                    }
                }

                val originBackgroundColorRes = presenter.smsOrigin.backgroundColorRes
                originColorValue = if (originBackgroundColorRes != 0) {
                    context.getColor(originBackgroundColorRes)
                } else {
                    context.getColor(android.R.color.transparent)
                }

                val severityIconRes = presenter.smsSeverity.iconRes
                // A severity icon wins. Otherwise a named sender gets a generated circle avatar
                // and an unnamed one gets the unknown-sender icon.
                avatarDrawable = if (severityIconRes == 0) {
                    val senderDisplayName = presenter.senderDisplayName
                    if (!senderDisplayName.isNullOrEmpty()) {
                        val avatarBuilder = AvatarDrawableBuilder.Builder()
                        avatarBuilder.mode = AvatarDrawableBuilder.AvatarMode.MEDIUM
                        avatarBuilder.shape = AvatarDrawableBuilder.AvatarShape.CIRCLE
                        avatarBuilder.fallbackText = ""
                        avatarBuilder.context = context
                        avatarBuilder.setText(senderDisplayName.trim())
                        avatarBuilder.mode = AvatarDrawableBuilder.AvatarMode.LIGHT
                        val senderPhoneNumber = presenter.senderPhoneNumber
                        // The seed is the phone number's hashCode, so the same number always gives
                        // the same seed; with no number the seed is 0.
                        avatarBuilder.setSeed(senderPhoneNumber?.hashCode() ?: 0)
                        avatarBuilder.build()
                    } else {
                        AppCompatResources.getDrawable(context, R.drawable.ic_block_unknown_with_padding)
                    }
                } else {
                    AppCompatResources.getDrawable(context, severityIconRes)
                }

                // The origin icon is hidden exactly when the origin has no icon resource. The
                // label below is hidden when the origin has no background colour.
                originIconVisibility = if (presenter.smsOrigin.iconRes == 0) View.GONE else View.VISIBLE

                val originTextRes = presenter.smsOrigin.textRes
                originText = if (originTextRes != 0) {
                    context.getString(originTextRes)
                } else {
                    null
                }

                isPremiumLookup = presenter.isPremiumLookup
                smsTextValue = presenter.text
                originLabelVisibility = if (presenter.smsOrigin.backgroundColorRes == 0) View.GONE else View.VISIBLE

                // category label, top spammer and blacklisted markers, then the summary in grey
                val detailsBuilder = SpannableStringBuilder(" ")
                details = detailsBuilder
                // If no colour exists for the severity level, the label text is drawn transparent.
                val labelColor = SmsLabels.colorFor(presenter.smsSeverity.level, context)
                    ?: context.getColor(android.R.color.transparent)
                val typeLabel = SmsLabels.labelFor(presenter.smsType.category, context)
                if (typeLabel != null) {
                    val label = SpannableString(typeLabel + " \u2022 ")
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                    // later does not pick up this colour.
                    label.setSpan(ForegroundColorSpan(labelColor), 0, label.length, 33)
                    detailsBuilder.insert(0, label)
                    detailsBuilder.setSpan(label, 1, label.length, 33)
                }
                if (presenter.isTopSpammer) {
                    // The new text always goes just before the trailing space. The span then
                    // covers exactly the inserted characters: from length minus 1 minus its length
                    // up to length minus 1.
                    val insertAt = detailsBuilder.length - 1
                    val topSpammer = context.getString(R.string.top_spammer) + " \u2022\u00a0"
                    val length = topSpammer.length
                    detailsBuilder.insert(insertAt, topSpammer)
                    detailsBuilder.setSpan(
                        ForegroundColorSpan(labelColor),
                        detailsBuilder.length - 1 - length,
                        detailsBuilder.length - 1,
                        33
                    )
                }
                if (presenter.blockingState == BlockingState.BLACKLISTED) {
                    val insertAt = detailsBuilder.length - 1
                    val blacklisted = context.getString(R.string.blacklisted) + " \u2022\u00a0"
                    val length = blacklisted.length
                    detailsBuilder.insert(insertAt, blacklisted)
                    detailsBuilder.setSpan(
                        ForegroundColorSpan(labelColor),
                        detailsBuilder.length - 1 - length,
                        detailsBuilder.length - 1,
                        33
                    )
                }
                // Example: with no label or markers the builder is " ". Inserting summary "Hi" at
                // 0 gives "Hi " (length 3), and the grey span runs from 3-1-2 = 0 to 2.
                val insertAt = detailsBuilder.length - 1
                val summary = presenter.summary
                detailsBuilder.insert(insertAt, summary)
                detailsBuilder.setSpan(
                    ForegroundColorSpan(context.getColor(R.color.recentCallNotUrgentColor)),
                    detailsBuilder.length - 1 - summary.length,
                    detailsBuilder.length - 1,
                    33
                )

                val originIconRes = presenter.smsOrigin.iconRes
                originIconDrawable = if (originIconRes != 0) {
                    AppCompatResources.getDrawable(context, originIconRes)
                } else {
                    null
                }
                title = presenter.displayTitle(root.context)
            } else {
                originIconDrawable = null
                title = null
                originIconVisibility = 0
                isPremiumLookup = false
                originColorValue = null
                details = null
                avatarBackgroundColor = 0
                originLabelVisibility = 0
                avatarDrawable = null
                smsTextValue = null
                originText = null
            }
            if (presenterFlags != 0L) {
                dirtyFlags = dirtyFlags or if (isPremiumLookup) {
                    0x10L
                } else {
                    0x8L
                }
            }
            // A null origin colour unboxes to 0.
            originColor = ViewDataBinding.safeUnbox(originColorValue)
            // The badge appears only for a premium lookup and is otherwise GONE.
            badgeVisibility = if (isPremiumLookup) View.VISIBLE else View.GONE
        } else {
            avatarDrawable = null
            originText = null
            title = null
            smsTextValue = null
            originIconVisibility = 0
            badgeVisibility = 0
            originIconDrawable = null
            details = null
            originColor = 0
            avatarBackgroundColor = 0
            originLabelVisibility = 0
        }

        // All content views are set in one block, so a new presenter or a full invalidation
        // refreshes every field at once.
        if ((dirtyFlags and 0x5L) != 0L) {
            this.originIcon.setImageDrawable(originIconDrawable)
            this.originIcon.visibility = originIconVisibility
            this.badgeView.visibility = badgeVisibility
            this.avatarView.background = ColorDrawable(avatarBackgroundColor)
            this.avatarView.setImageDrawable(avatarDrawable)
            AnimationBindings.setColor(this.originLabel, originColor)
            TextViewBindingAdapter.setText(this.originLabel, originText)
            this.originLabel.visibility = originLabelVisibility
            TextViewBindingAdapter.setText(this.detailsText, details)
            TextViewBindingAdapter.setText(this.titleText, title)
            TextViewBindingAdapter.setText(this.smsText, smsTextValue)
        }
        // Only invalidateAll sets 0x4, so the click listener is attached once and is not
        // reattached for each new presenter.
        if ((dirtyFlags and 0x4L) != 0L) {
            this.rootLayout.setOnClickListener(mCallback)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        super.requestRebind()
    }

    /**
     * Nothing is observed, so no field change ever asks for a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    companion object {

        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            // The single unbound view with an id is mapped to slot 8.
            sViewsWithIds.put(R.id.GalbeRiaItem_category_arrow_detail, 8)
        }
    }

    /**
     * Accepts variable id 5 for the listener and 19 for the presenter, matching the ids notified
     * by their setters. Any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            5 -> setListener(variable as ClickListenerHolder?)
            19 -> setPresenter(variable as RecentSmsUi?)
            else -> return false
        }
        return true
    }
}
