/*
 * Binds the account screen's views to an AccountViewModel and a SubscriptionsViewModel, and turns
 * the user's taps back into model updates or UI events. The constructor maps the inflated layout
 * into a 46-slot view array, hands the bound views to the base class and builds one listener per
 * tappable control. Setters and LiveData change handlers only OR bits into mDirtyFlags under a
 * lock and request a rebind. executeBindings later takes and clears those bits, reads and
 * registers only the LiveData whose bits are set, and writes only the views whose masks match.
 * Clicks come back through onItemClicked and onItemChecked, which act on the account model.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.SparseIntArray
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.callback.CheckedChangeListener
import app.callback.ClickListener
import com.google.android.material.switchmaterial.SwitchMaterial
import com.privatia.shield.R
import com.privatia.shield.core.components.StmlButton
import com.privatia.shield.core.domain.model.AccountInfoUpdateType
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.more.account.AccountViewModel
import com.privatia.shield.more.account.ui.SubscriptionsViewModel
import androidx.appcompat.content.res.AppCompatResources

/**
 * The mapped array is indexed by binding position. Each index passed here must hold a view of the
 * cast type, and index 23 holds the included toolbar binding, while indices 24 to 45 are the
 * id-only views listed in sViewsWithIds.
 */
class FragmentAccountBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    os: Array<Any?>
) : AccountSettingsBindingBase(
    bindingComponent,
    root,
    os[9] as TextView,
    os[10] as ImageView,
    os[8] as TextView,
    os[16] as TextView,
    os[15] as TextView,
    os[3] as TextView,
    os[22] as StmlButton,
    os[4] as TextView,
    os[17] as TextView,
    os[19] as SwitchMaterial,
    os[12] as TextView,
    os[7] as TextView,
    os[1] as ProgressBar,
    os[21] as TextView,
    os[20] as TextView,
    os[5] as TextView,
    os[14] as TextView,
    os[11] as CardView,
    os[13] as TextView,
    os[18] as TextView,
    os[2] as CardView,
    os[6] as TextView,
    os[23] as ToolbarBinding
), ClickListener.ClickHandler, CheckedChangeListener.CheckedChangeHandler {

    /**
     * mapBindings walks the inflated tree and returns 46 entries: index 0 holds the root, 23 the
     * toolbar binding described by sIncludes, and 24 to 45 the views found through sViewsWithIds.
     * The private constructor then reads views out of that array.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds)
    )

    companion object {
        // Sized to the same 46 slots as the mapped array; only slot 0, the root, has an include
        // registered.
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(46)
        // Maps view ids to array indices for views that carry an id but no binding expression, so
        // mapBindings still places them in the array.
        private val sViewsWithIds: SparseIntArray

        init {
            val layouts = arrayOf("toolbar_account")
            // The toolbar_account layout included under the root is bound on its own and stored at
            // index 23, which the constructor casts to ToolbarBinding.
            sIncludes.setIncludes(0, layouts, intArrayOf(23), intArrayOf(R.layout.toolbar_account))
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.FragmentAccount_first_name_label, 24)
            sViewsWithIds.put(R.id.FragmentAccount_first_name_barrier, 25)
            sViewsWithIds.put(R.id.FragmentAccount_last_name_label, 26)
            sViewsWithIds.put(R.id.FragmentAccount_last_name_barrier, 27)
            sViewsWithIds.put(R.id.FragmentAccount_street_address_label, 28)
            sViewsWithIds.put(R.id.FragmentAccount_street_address_barrier, 29)
            sViewsWithIds.put(R.id.FragmentAccount_zip_code_label, 30)
            sViewsWithIds.put(R.id.FragmentAccount_zip_code_barrier, 31)
            sViewsWithIds.put(R.id.FragmentAccount_postal_district_label, 32)
            sViewsWithIds.put(R.id.FragmentAccount_postal_district_barrier, 33)
            sViewsWithIds.put(R.id.FragmentAccount_associated_phone_label, 34)
            sViewsWithIds.put(R.id.FragmentAccount_associated_phone_barrier, 35)
            sViewsWithIds.put(R.id.FragmentAccount_associated_email_label, 36)
            sViewsWithIds.put(R.id.FragmentAccount_associated_email_barrier, 37)
            sViewsWithIds.put(R.id.FragmentAccount_member_since_label, 38)
            sViewsWithIds.put(R.id.FragmentAccount_member_since_barrier, 39)
            sViewsWithIds.put(R.id.FragmentAccount_subscription_tier_label, 40)
            sViewsWithIds.put(R.id.FragmentAccount_subscription_tier_barrier, 41)
            // The expiration date has only a barrier entry here; its label and value views are
            // bound views passed to the base class instead.
            sViewsWithIds.put(R.id.FragmentAccount_expiration_date_barrier, 42)
            sViewsWithIds.put(R.id.FragmentAccount_lookupCount_label, 43)
            sViewsWithIds.put(R.id.FragmentAccount_lookupCount_barrier, 44)
            sViewsWithIds.put(R.id.FragmentAccount_push_notif_label, 45)
        }
    }

    /**
     * Pending-change bits. Bits 0 to 12 follow the LiveData slot of the same number (slot 5 sets
     * 0x20, for example), 0x2000 and 0x4000 mark a new account or settings model, and 0x8000
     * forces every section. Starting at -1 marks everything dirty until invalidateAll in init
     * narrows it to 0x8000.
     */
    @JvmField
    var mDirtyFlags: Long = -1L
    /**
     * The layout root from index 0; it has no expressions of its own but has its tag cleared like
     * the other bound views.
     */
    @JvmField
    val mboundView0: FrameLayout
    /**
     * Each callback is built once in init with the number that onItemClicked switches on (1 is the
     * first-name field). Callbacks are attached only on a pass where the 0x8000 bit is set.
     */
    @JvmField
    val mCallback1: ClickListener
    @JvmField
    val mCallback2: ClickListener
    @JvmField
    val mCallback7: ClickListener
    @JvmField
    val mCallback11: ClickListener
    @JvmField
    val mCallback8: ClickListener
    @JvmField
    val mCallback5: ClickListener
    /**
     * The only checked-change callback; onItemChecked does not look at its number 9.
     */
    @JvmField
    val mCallback9: CheckedChangeListener
    @JvmField
    val mCallback6: ClickListener
    @JvmField
    val mCallback10: ClickListener
    @JvmField
    val mCallback3: ClickListener
    @JvmField
    val mCallback4: ClickListener

    init {
        // views of the layout that are only type-checked, not kept as fields
        os[37] as Barrier
        os[36] as TextView
        os[35] as Barrier
        os[34] as TextView
        os[42] as Barrier
        os[25] as Barrier
        os[24] as TextView
        os[27] as Barrier
        os[26] as TextView
        os[44] as Barrier
        os[43] as TextView
        os[39] as Barrier
        os[38] as TextView
        os[33] as Barrier
        os[32] as TextView
        os[45] as TextView
        os[29] as Barrier
        os[28] as TextView
        os[41] as Barrier
        os[40] as TextView
        os[31] as Barrier
        os[30] as TextView
        // Each bound view has its tag cleared once mapBindings has placed it in the array.
        associatedEmailView.setTag(null)
        emailStatusIcon.setTag(null)
        associatedPhoneView.setTag(null)
        expirationDateView.setTag(null)
        expirationDateLabel.setTag(null)
        firstNameView.setTag(null)
        deleteAccountButton.setTag(null)
        lastNameView.setTag(null)
        lookupCountView.setTag(null)
        autoLookupSwitch.setTag(null)
        memberSinceView.setTag(null)
        postalDistrictView.setTag(null)
        progressBar.setTag(null)
        upgradePlanView.setTag(null)
        pushNotifStatusView.setTag(null)
        streetAddressView.setTag(null)
        subscriptionButton.setTag(null)
        subscriptionCard.setTag(null)
        subscriptionTierView.setTag(null)
        refreshAccountView.setTag(null)
        accountCard.setTag(null)
        zipCodeView.setTag(null)
        mboundView0 = os[0] as FrameLayout
        mboundView0.setTag(null)
        // Registers the included toolbar binding as a child of this one; its own bindings run at
        // the end of every executeBindings pass through executeBindingsOn.
        setContainedBinding(toolbar)
        // Stores this binding on the root view so that the binding can be looked up from that
        // view.
        setRootTag(root)
        // listeners
        mCallback1 = ClickListener(this, 1)
        mCallback2 = ClickListener(this, 2)
        mCallback7 = ClickListener(this, 7)
        mCallback11 = ClickListener(this, 11)
        mCallback8 = ClickListener(this, 8)
        mCallback5 = ClickListener(this, 5)
        mCallback9 = CheckedChangeListener(this, 9)
        mCallback6 = ClickListener(this, 6)
        mCallback10 = ClickListener(this, 10)
        mCallback3 = ClickListener(this, 3)
        mCallback4 = ClickListener(this, 4)
        // Sets only the 0x8000 bit, which every section mask includes, so the first pass computes
        // and writes all views and attaches every listener.
        invalidateAll()
    }

    /**
     * Only bit 0x4000 is raised, and it appears only in the 0xea00 mask and the outer 0xfeff
     * check. A new settings model therefore recomputes the premium state from accountInfo and the
     * subscription button visibility, and nothing else. 30 is the id that setVariable routes here.
     */
    override fun setSettingsModel(settingsModel: SubscriptionsViewModel?) {
        this.mSettingsModel = settingsModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4000L
        }
        notifyPropertyChanged(30)
        requestRebind()
    }

    /**
     * Bit 0x2000 is part of every section mask, so a new account model makes each LiveData be read
     * and registered again from the new model on the next pass. 39 is the id that setVariable
     * routes here.
     */
    override fun setAccountModel(accountModel: AccountViewModel?) {
        this.mAccountModel = accountModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2000L
        }
        notifyPropertyChanged(39)
        requestRebind()
    }

    /**
     * Handles slot 9, the settings model's hasPremiumPurchase LiveData. Only field id 0 counts as
     * a change; it raises 0x200, which feeds the 0xea00 section.
     */
    fun onChangeSettingsModelHasStoreSubscription(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
                return true
            }
        }
        return false
    }

    /**
     * Each block is guarded by a mask made of the slot bit it reads plus 0x2000 and 0x8000, so it
     * runs when its LiveData fires, when the account model is replaced, or on full invalidation.
     * The apply blocks at the end test the same masks, so a default left in an else branch is
     * never written to a view.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        // The bits are copied and cleared under the lock. A change that arrives while this pass
        // runs sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val accountModel = mAccountModel
        val settingsModel = mSettingsModel
        var lookupAvailable: Int?
        var lookupAvailableMissing: Boolean
        var accountPremium: Boolean
        var associatedPhoneE164: String?
        var firstName: String?
        var progressVisibility: Int
        var associatedEmailAddress: String?
        var deleteAccountVisibility: Int
        var subscriptionButtonText: String?
        var pushNotifStatusText: String?
        var postalCode: String?
        var premiumSubscription: Boolean
        var subscriptionTierText: String?
        var autoLookupEnabled: Boolean
        var memberSinceText: String?
        var streetAddress: String?
        var subscriptionButtonColor: Int
        var lastName: String?
        var emailStatusDrawable: Drawable?
        var zipCode: String?
        var emailStatusVisibility: Int
        var expirationDateLiveData: LiveData<*>?
        var expirationText: String?
        var inputsEnabled: Boolean
        var accountCardsVisibility: Int
        // 0xfeff covers every bit except 0x100. A change that only touches the toolbar skips all
        // account work and reaches only executeBindingsOn at the end.
        if ((0xfeffL and dirtyFlags) != 0L) {
            val loadingFlags = dirtyFlags and 0xa001L
            if (loadingFlags != 0L) {
                // With no model or no value, safeUnbox yields false, which leaves the inputs
                // enabled and the progress bar gone. While loading is true, the five editable
                // fields are disabled and the bar is shown (0 is visible, 8 is gone).
                val isAccountLoading = accountModel?.isLoading
                updateLiveDataRegistration(0, isAccountLoading)
                val loading = safeUnbox(isAccountLoading?.value)
                if (loadingFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (loading) 2147483648L else 1073741824L)
                }
                inputsEnabled = !loading
                progressVisibility = if (loading) 0 else 8
            } else {
                inputsEnabled = false
                progressVisibility = 0
            }
            if ((dirtyFlags and 0xa002L) != 0L) {
                // A null model or a null value clears the tier view, since the text then becomes
                // null.
                val subscriptionTier = accountModel?.subscriptionLabel
                updateLiveDataRegistration(1, subscriptionTier)
                subscriptionTierText = subscriptionTier?.value as String?
            } else {
                subscriptionTierText = null
            }
            // Notification status has no LiveData of its own. It is recomputed only when the
            // account model is set or everything is invalidated, so a change in system
            // notification settings shows up only after one of those.
            val pushFlags = dirtyFlags and 0xa000L
            if (pushFlags != 0L) {
                val notificationsEnabled: Boolean
                if (accountModel != null) {
                    // enabled unless notifications are blocked or the firebase channel is muted
                    val context = root.context
                    val notificationManager = NotificationManagerCompat.from(context)
                    val sdkInt = Build.VERSION.SDK_INT
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                    // releases skip the check and rely on areNotificationsEnabled alone.
                    if ((sdkInt < 33 || context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)
                        && notificationManager.areNotificationsEnabled()
                    ) {
                        // Notification channels exist only from API 26; before that, the app-wide
                        // setting alone decides.
                        if (sdkInt >= 26) {
                            val channels: List<NotificationChannel> = notificationManager.notificationChannels
                            val channel = channels.firstOrNull { it.id == "firebase_channel" }
                            // A missing channel counts as enabled; only a channel with that id set
                            // to IMPORTANCE_NONE turns the status to disabled.
                            notificationsEnabled = !(channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE)
                        } else {
                            notificationsEnabled = true
                        }
                    } else {
                        notificationsEnabled = false
                    }
                } else {
                    notificationsEnabled = false
                }
                if (pushFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (notificationsEnabled) 549755813888L else 274877906944L)
                }
                pushNotifStatusText = if (notificationsEnabled) {
                    pushNotifStatusView.resources.getString(R.string.FragmentAccount_push_notif_status_enabled)
                } else {
                    pushNotifStatusView.resources.getString(R.string.FragmentAccount_push_notif_status_disabled)
                }
            } else {
                pushNotifStatusText = null
            }
            // Slot 2 watches isPremium for the delete button and the button text colour. The same
            // LiveData is registered again in slot 10 below for the button text and the expiration
            // logic, so a change on either slot refreshes only its own views.
            val premiumFlags = dirtyFlags and 0xa004L
            if (premiumFlags != 0L) {
                val isPremium = accountModel?.isPremium
                updateLiveDataRegistration(2, isPremium)
                val premium = safeUnbox(isPremium?.value as Boolean?)
                if (premiumFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (premium) 8796093546496L else 4398046773248L)
                }
                // Premium accounts see the delete button and errorColor button text; others have
                // the delete button gone and accent-coloured text.
                deleteAccountVisibility = if (premium) 0 else 8
                subscriptionButtonColor = if (premium) {
                    getColorFromResource(subscriptionButton, R.color.errorColor)
                } else {
                    getColorFromResource(subscriptionButton, R.color.accent)
                }
            } else {
                deleteAccountVisibility = 0
                subscriptionButtonColor = 0
            }
            // A null model or value leaves the auto-lookup switch unchecked.
            if ((dirtyFlags and 0xa010L) != 0L) {
                val autoLookup = accountModel?.autoLookupEnabled
                updateLiveDataRegistration(4, autoLookup)
                autoLookupEnabled = safeUnbox(autoLookup?.value)
            } else {
                autoLookupEnabled = false
            }
            val loadedFlags = dirtyFlags and 0xa020L
            // The account and subscription cards stay gone (8) until isAccountLoaded is true; a
            // null value counts as not loaded.
            if (loadedFlags != 0L) {
                val isAccountLoaded = accountModel?.isAccountLoaded
                updateLiveDataRegistration(5, isAccountLoaded)
                val loaded = safeUnbox(isAccountLoaded?.value)
                if (loadedFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (loaded) 2199023255552L else 1099511627776L)
                }
                accountCardsVisibility = if (!loaded) 8 else 0
            } else {
                accountCardsVisibility = 0
            }
            if ((dirtyFlags and 0xa040L) != 0L) {
                val memberSince = accountModel?.memberSinceText
                updateLiveDataRegistration(6, memberSince)
                memberSinceText = memberSince?.value
            } else {
                memberSinceText = null
            }
            // The LiveData itself is kept along with its text, because the expiration step further
            // down reads and registers slot 7 again when the trial-or-premium branch is taken.
            if ((dirtyFlags and 0xa080L) != 0L) {
                expirationDateLiveData = accountModel?.expirationDateText
                updateLiveDataRegistration(7, expirationDateLiveData)
                expirationText = expirationDateLiveData?.value as String?
            } else {
                expirationDateLiveData = null
                expirationText = null
            }
            // Mask 0xa488 gathers isTrial (0x8), the expiration text (0x80) and the slot 10
            // isPremium (0x400), since all three feed the expiration visibility. isPremium is read
            // again whenever any of them changes.
            val subscriptionFlags = dirtyFlags and 0xa488L
            if (subscriptionFlags != 0L) {
                val isPremium = accountModel?.isPremium
                updateLiveDataRegistration(10, isPremium)
                premiumSubscription = safeUnbox(isPremium?.value as Boolean?)
                if (subscriptionFlags != 0L) {
                    // When not premium, bit 0x100000 is set so that isTrial is read and registered
                    // after this block. On a premium pass, isTrial is not read at all.
                    if (premiumSubscription) {
                        dirtyFlags = dirtyFlags or 0x200000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x100000L
                    }
                }
                if ((dirtyFlags and 0xa400L) != 0L) {
                    dirtyFlags = dirtyFlags or (if (premiumSubscription) 536870912L else 268435456L)
                }
                // The button text follows slot 10 only: premium shows the unsubscribe string,
                // anything else shows the upgrade string.
                if ((dirtyFlags and 0xa400L) != 0L) {
                    subscriptionButtonText = if (premiumSubscription) {
                        subscriptionButton.resources.getString(R.string.FragmentAccount_unsubscribe)
                    } else {
                        subscriptionButton.resources.getString(R.string.FragmentAccount_upgrade)
                    }
                } else {
                    subscriptionButtonText = null
                }
            } else {
                premiumSubscription = false
                subscriptionButtonText = null
            }
            // Mask 0xea00 is wider than the address fields need. accountInfo.isPremium also drives
            // the subscription button visibility, which must be recomputed when the settings model
            // or its store-purchase flag (0x200) changes.
            if ((dirtyFlags and 0xea00L) != 0L) {
                val accountInfoLiveData = accountModel?.accountInfo
                updateLiveDataRegistration(11, accountInfoLiveData)
                val accountInfo = accountInfoLiveData?.value
                // The address and contact fields are refreshed only on an accountInfo, model or
                // full change; a null accountInfo blanks all of them.
                val infoFlags = dirtyFlags and 0xa800L
                if (infoFlags != 0L) {
                    if (accountInfo != null) {
                        streetAddress = accountInfo.streetAddress
                        lookupAvailable = accountInfo.lookupAvailable
                        zipCode = accountInfo.zipCode
                        lastName = accountInfo.lastName
                        associatedEmailAddress = accountInfo.associatedEmailAddress
                        associatedPhoneE164 = accountInfo.getAssociatedPhoneE164()
                        firstName = accountInfo.firstName
                        postalCode = accountInfo.postalCode
                    } else {
                        streetAddress = null
                        lookupAvailable = null
                        zipCode = null
                        lastName = null
                        associatedEmailAddress = null
                        associatedPhoneE164 = null
                        firstName = null
                        postalCode = null
                    }
                    // A missing lookup count is tracked on its own so the lookups text can show 0
                    // instead of unboxing null.
                    lookupAvailableMissing = lookupAvailable == null
                    if (infoFlags != 0L) {
                        dirtyFlags = dirtyFlags or (if (lookupAvailableMissing) 8589934592L else 4294967296L)
                    }
                } else {
                    streetAddress = null
                    lookupAvailable = null
                    zipCode = null
                    lastName = null
                    associatedEmailAddress = null
                    associatedPhoneE164 = null
                    firstName = null
                    postalCode = null
                    lookupAvailableMissing = false
                }
                if (accountInfo != null) {
                    accountPremium = accountInfo.isPremium
                } else {
                    accountPremium = false
                }
                if ((dirtyFlags and 0xea00L) != 0L) {
                    // Bit 0x800000000 is set only for a premium accountInfo, and it is what later
                    // makes the store-purchase flag be read. For a non-premium account, slot 9 is
                    // not registered on this pass.
                    dirtyFlags = if (accountPremium) dirtyFlags or 0x800000000L else dirtyFlags or 0x400000000L
                }
            } else {
                accountPremium = false
                streetAddress = null
                lookupAvailable = null
                zipCode = null
                lastName = null
                associatedEmailAddress = null
                associatedPhoneE164 = null
                firstName = null
                postalCode = null
                lookupAvailableMissing = false
            }
            // Mask 0xb000 is the emailConfirmed bit 0x1000 plus the model and full-change bits.
            val emailFlags = dirtyFlags and 0xb000L
            if (emailFlags != 0L) {
                val emailConfirmed = accountModel?.emailConfirmed
                updateLiveDataRegistration(12, emailConfirmed)
                val confirmedValue = emailConfirmed?.value
                val hasEmailState = confirmedValue != null
                val confirmed = safeUnbox(confirmedValue)
                if (emailFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (hasEmailState) 131072L else 65536L)
                }
                // The icon is shown only once emailConfirmed has a value; a null value hides it.
                // With a value, false picks the info drawable and true picks the tick.
                emailStatusVisibility = if (hasEmailState) 0 else 8
                if ((dirtyFlags and 0xb000L) != 0L) {
                    dirtyFlags = dirtyFlags or (if (confirmed) 8388608L else 4194304L)
                }
                emailStatusDrawable = if (confirmed) {
                    AppCompatResources.getDrawable(emailStatusIcon.context, R.drawable.tick_square)
                } else {
                    AppCompatResources.getDrawable(emailStatusIcon.context, R.drawable.info_square)
                }
            } else {
                emailStatusDrawable = null
                emailStatusVisibility = 0
            }
        } else {
            // With no relevant bits, every value keeps a default. Each apply mask lies inside
            // 0xfeff, so none of these defaults reach a view.
            premiumSubscription = false
            emailStatusDrawable = null
            zipCode = null
            emailStatusVisibility = 0
            firstName = null
            streetAddress = null
            associatedEmailAddress = null
            lastName = null
            inputsEnabled = false
            associatedPhoneE164 = null
            postalCode = null
            subscriptionTierText = null
            accountCardsVisibility = 0
            expirationDateLiveData = null
            expirationText = null
            subscriptionButtonText = null
            pushNotifStatusText = null
            memberSinceText = null
            lookupAvailable = null
            autoLookupEnabled = false
            subscriptionButtonColor = 0
            deleteAccountVisibility = 0
            progressVisibility = 0
            lookupAvailableMissing = false
            accountPremium = false
        }
        var trialOrPremium: Boolean
        // Reached only when the slot 10 isPremium value was false, so isTrial is registered in
        // slot 3 only for non-premium accounts.
        if ((dirtyFlags and 0x100000L) != 0L) {
            val isTrial = accountModel?.isTrial
            updateLiveDataRegistration(3, isTrial)
            trialOrPremium = safeUnbox(isTrial?.value as Boolean?)
        } else {
            trialOrPremium = false
        }
        var expirationVisibility: Int
        val lookupsLeftText: String?
        if ((dirtyFlags and 0xa800L) != 0L) {
            // A lookupAvailable of 5 formats the lookups-left string with 5, for example, and a
            // null count formats it with 0.
            val lookupsLeft: Int = if (lookupAvailableMissing) 0 else lookupAvailable!!
            expirationVisibility = 0
            lookupsLeftText = lookupCountView.resources.getString(R.string.AccountFragment_lookups_left, lookupsLeft)
        } else {
            expirationVisibility = 0
            lookupsLeftText = null
        }
        var showExpiration: Boolean
        var hideSubscriptionButton: Boolean
        // Only when accountInfo says premium is the store-purchase flag read; the button is then
        // hidden unless the settings model reports a premium purchase.
        if ((dirtyFlags and 0x800000000L) != 0L) {
            val storeSubscription = settingsModel?.hasPremiumPurchase
            updateLiveDataRegistration(9, storeSubscription)
            val hasSubscription = safeUnbox(storeSubscription?.value as Boolean?)
            showExpiration = true
            hideSubscriptionButton = !hasSubscription
        } else {
            showExpiration = true
            hideSubscriptionButton = false
        }
        val trialFlags = dirtyFlags and 0xa488L
        // trialOrPremium becomes isTrial or the slot 10 premium value. When it is true, bit
        // 0x8000000 lets the expiration text be checked below.
        if (trialFlags != 0L) {
            if (premiumSubscription) {
                trialOrPremium = true
            }
            if (trialFlags != 0L) {
                if (trialOrPremium) {
                    dirtyFlags = dirtyFlags or 0x8000000L
                } else {
                    dirtyFlags = dirtyFlags or 0x4000000L
                }
            }
        } else {
            trialOrPremium = false
        }
        val buttonFlags = dirtyFlags and 0xea00L
        val subscriptionButtonVisibility: Int
        if (buttonFlags != 0L) {
            // A non-premium accountInfo keeps the button visible, so the button is hidden only
            // when accountInfo is premium and there is no store purchase. Premium with
            // hasPremiumPurchase false, for example, gives 8 (gone).
            if (!accountPremium) {
                hideSubscriptionButton = false
            }
            if (buttonFlags != 0L) {
                dirtyFlags = dirtyFlags or (if (hideSubscriptionButton) 33554432L else 16777216L)
            }
            subscriptionButtonVisibility = if (hideSubscriptionButton) 8 else 0
        } else {
            subscriptionButtonVisibility = 0
        }
        // The expiration LiveData is fetched from the model again and registered again in slot 7.
        // A null text hides the date even for trial or premium accounts.
        if ((dirtyFlags and 0x8000000L) != 0L) {
            if (accountModel != null) {
                expirationDateLiveData = accountModel.expirationDateText
            }
            updateLiveDataRegistration(7, expirationDateLiveData)
            if (expirationDateLiveData != null) {
                expirationText = expirationDateLiveData.value as String?
            }
            if (expirationText == null) {
                showExpiration = false
            }
        } else {
            showExpiration = false
        }
        val expirationFlags = dirtyFlags and 0xa488L
        // Worked case: not premium and isTrial false leaves trialOrPremium false, so
        // showExpiration is false and both expiration views get 8. Premium with a non-null text
        // keeps them at 0.
        if (expirationFlags != 0L) {
            if (!trialOrPremium) {
                showExpiration = false
            }
            if (expirationFlags != 0L) {
                dirtyFlags = dirtyFlags or (if (showExpiration) 137438953472L else 68719476736L)
            }
            if (!showExpiration) {
                expirationVisibility = 8
            }
        }
        // From here, each block writes only the views tied to bits set above, so an unrelated
        // change leaves these views untouched.
        if ((dirtyFlags and 0xa800L) != 0L) {
            TextViewBindingAdapter.setText(associatedEmailView, associatedEmailAddress)
            TextViewBindingAdapter.setText(associatedPhoneView, associatedPhoneE164)
            TextViewBindingAdapter.setText(firstNameView, firstName)
            TextViewBindingAdapter.setText(lastNameView, lastName)
            TextViewBindingAdapter.setText(lookupCountView, lookupsLeftText)
            TextViewBindingAdapter.setText(postalDistrictView, postalCode)
            TextViewBindingAdapter.setText(streetAddressView, streetAddress)
            TextViewBindingAdapter.setText(zipCodeView, zipCode)
        }
        if ((dirtyFlags and 0xb000L) != 0L) {
            emailStatusIcon.visibility = emailStatusVisibility
            emailStatusIcon.setImageDrawable(emailStatusDrawable)
        }
        // Listeners are attached only on full invalidation, and replacing the account model alone
        // does not reattach them. The handlers read mAccountModel when they fire, so they act on
        // whichever model is current.
        if ((0x8000L and dirtyFlags) != 0L) {
            emailStatusIcon.setOnClickListener(mCallback6)
            firstNameView.setOnClickListener(mCallback1)
            deleteAccountButton.setOnClickListener(mCallback11)
            lastNameView.setOnClickListener(mCallback2)
            // The checked-change callback is attached with no attribute-change listener, so the
            // switch's state is not written back through the binding.
            CompoundButtonBindingAdapter.setListeners(autoLookupSwitch, mCallback9, null)
            postalDistrictView.setOnClickListener(mCallback5)
            upgradePlanView.setOnClickListener(mCallback10)
            streetAddressView.setOnClickListener(mCallback3)
            subscriptionButton.setOnClickListener(mCallback7)
            refreshAccountView.setOnClickListener(mCallback8)
            zipCodeView.setOnClickListener(mCallback4)
        }
        if ((dirtyFlags and 0xa488L) != 0L) {
            expirationDateView.visibility = expirationVisibility
            expirationDateLabel.visibility = expirationVisibility
        }
        if ((0xa080L and dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(expirationDateView, expirationText)
        }
        if ((dirtyFlags and 0xa001L) != 0L) {
            firstNameView.isEnabled = inputsEnabled
            lastNameView.isEnabled = inputsEnabled
            postalDistrictView.isEnabled = inputsEnabled
            progressBar.visibility = progressVisibility
            streetAddressView.isEnabled = inputsEnabled
            zipCodeView.isEnabled = inputsEnabled
        }
        if ((dirtyFlags and 0xa004L) != 0L) {
            deleteAccountButton.visibility = deleteAccountVisibility
            subscriptionButton.setTextColor(subscriptionButtonColor)
        }
        if ((dirtyFlags and 0xa010L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(autoLookupSwitch, autoLookupEnabled)
        }
        if ((dirtyFlags and 0xa040L) != 0L) {
            TextViewBindingAdapter.setText(memberSinceView, memberSinceText)
        }
        if ((dirtyFlags and 0xa000L) != 0L) {
            TextViewBindingAdapter.setText(pushNotifStatusView, pushNotifStatusText)
        }
        if ((dirtyFlags and 0xea00L) != 0L) {
            subscriptionButton.visibility = subscriptionButtonVisibility
        }
        if ((dirtyFlags and 0xa400L) != 0L) {
            TextViewBindingAdapter.setText(subscriptionButton, subscriptionButtonText)
        }
        if ((dirtyFlags and 0xa020L) != 0L) {
            subscriptionCard.visibility = accountCardsVisibility
            accountCard.visibility = accountCardsVisibility
        }
        if ((dirtyFlags and 0xa002L) != 0L) {
            TextViewBindingAdapter.setText(subscriptionTierView, subscriptionTierText)
        }
        // The included toolbar is bound last on every pass, whether or not this binding had
        // account changes.
        executeBindingsOn(toolbar)
    }

    /**
     * Slot 8 is the included toolbar; a change there raises only 0x100, which the outer 0xfeff
     * check excludes from account work.
     */
    fun onChangeToolbar(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
                return true
            }
        }
        return false
    }

    /**
     * Slot 11, accountInfo, raises 0x800, which is read both by the address block and by the
     * premium-based button visibility.
     */
    fun onChangeAccountModelAccountInfo(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800L
                return true
            }
        }
        return false
    }

    /**
     * As with every slot handler here, only field id 0 counts as a change to the LiveData value;
     * any other id is reported as unhandled.
     */
    fun onChangeAccountModelIsAccountLoaded(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
                return true
            }
        }
        return false
    }

    fun onChangeAccountModelAutoLookupEnabled(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
                return true
            }
        }
        return false
    }

    fun onChangeAccountModelExpirationDateText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
                return true
            }
        }
        return false
    }

    /**
     * Slot 2 isPremium raises 4, which refreshes only the delete button and the button colour;
     * slot 10 covers the rest.
     */
    fun onChangeAccountModelIsPremium(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 4L
                return true
            }
        }
        return false
    }

    /**
     * Checks this binding's bits under the lock and then asks the toolbar, so pending work in
     * either one counts.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * sourceId and the button are not used. The new checked state is sent to the account model as
     * an AutoLookup update, and nothing happens while no account model is set.
     */
    override fun onItemChecked(sourceId: Int, button: CompoundButton?, isChecked: Boolean) {
        val accountModel = mAccountModel
        if (accountModel != null) {
            accountModel.updateAccountInfo(isChecked, AccountInfoUpdateType.AutoLookup)
        }
    }

    /**
     * Each case matches the number given to a ClickListener in init. Cases 1 to 5 post an edit
     * event seeded with the current field value, or with null when accountInfo has no value.
     * Numbers without a case, including 9, do nothing.
     */
    override fun onItemClicked(sourceId: Int) {
        when (sourceId) {
            1 -> {
                val accountModel = mAccountModel
                if (accountModel != null) {
                    val value = accountModel.accountInfo.value
                    accountModel.uiEvents.value = AccountViewModel.UiEvent.EditFirstName(value?.firstName)
                }
            }
            2 -> {
                val accountModel = mAccountModel
                if (accountModel != null) {
                    val value = accountModel.accountInfo.value
                    accountModel.uiEvents.value = AccountViewModel.UiEvent.EditLastName(value?.lastName)
                }
            }
            3 -> {
                val accountModel = mAccountModel
                if (accountModel != null) {
                    val value = accountModel.accountInfo.value
                    accountModel.uiEvents.value = AccountViewModel.UiEvent.EditStreetAddress(value?.streetAddress)
                }
            }
            4 -> {
                val accountModel = mAccountModel
                if (accountModel != null) {
                    val value = accountModel.accountInfo.value
                    accountModel.uiEvents.value = AccountViewModel.UiEvent.EditZipCode(value?.zipCode)
                }
            }
            5 -> {
                val accountModel = mAccountModel
                if (accountModel != null) {
                    val value = accountModel.accountInfo.value
                    accountModel.uiEvents.value = AccountViewModel.UiEvent.EditPostalDistrict(value?.postalCode)
                }
            }
            6 -> {
                val accountModel = mAccountModel
                if (accountModel != null) {
                    val confirmed = accountModel.emailConfirmed.value == true
                    val uiEvent = accountModel.uiEvents
                    if (confirmed) {
                        uiEvent.value = AccountViewModel.UiEvent.LogOut
                    } else {
                        val emailInfo: EmailInfo? = accountModel.getEmailInfo.repository.emailInfo
                        var expiresAt: Long? = null
                        if (emailInfo != null) {
                            expiresAt = emailInfo.expiresAt
                        }
                        // whole days until the verification expires, counting the current one
                        val daysLeft = (expiresAt!! * 1000 - System.currentTimeMillis()) / 86400000 + 1L
                        // expiresAt is scaled by 1000 to compare with currentTimeMillis, so it is
                        // taken as seconds. With 36 hours left, for example, 129600000 / 86400000
                        // is 1, and adding 1 gives 2 days; integer division drops any partial day
                        // before the one is added.
                        uiEvent.value = AccountViewModel.UiEvent.EmailVerificationSent(emailInfo!!.email ?: "", daysLeft)
                    }
                }
            }
            7 -> {
                val accountModel = mAccountModel
                if (accountModel != null) {
                    val isPremium = accountModel.isPremium
                    if (isPremium != null) {
                        val premium = isPremium.value as Boolean
                        val uiEvent = accountModel.uiEvents
                        if (premium) {
                            uiEvent.value = AccountViewModel.UiEvent.RequestEmailVerification
                        } else {
                            uiEvent.value = AccountViewModel.UiEvent.ToggleAutoLookup
                        }
                    }
                }
            }
            // Cases 8, 10 and 11 post fixed refresh, upgrade and delete events that carry no data;
            // they need only a set account model.
            8 -> {
                val accountModel = mAccountModel
                if (accountModel != null) {
                    accountModel.uiEvents.value = AccountViewModel.UiEvent.RefreshAccount
                }
            }
            10 -> {
                val accountModel = mAccountModel
                if (accountModel != null) {
                    accountModel.uiEvents.value = AccountViewModel.UiEvent.UpgradePlan
                }
            }
            11 -> {
                val accountModel = mAccountModel
                if (accountModel != null) {
                    accountModel.uiEvents.value = AccountViewModel.UiEvent.DeleteAccount
                }
            }
            else -> {
            }
        }
    }

    /**
     * Slot 10, the second isPremium registration, raises 0x400, which drives the button text and
     * the 0xa488 expiration logic.
     */
    fun onChangeAccountModelIsPremiumButton(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
                return true
            }
        }
        return false
    }

    /**
     * Replaces all bits with 0x8000 rather than OR-ing into them. Since 0x8000 is in every section
     * mask, the next pass recomputes everything and reattaches the listeners, and the toolbar is
     * invalidated as well.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8000L
        }
        toolbar.invalidateAll()
        requestRebind()
    }

    /**
     * Slot 3 isTrial raises 8, which is part of the 0xa488 expiration mask.
     */
    fun onChangeAccountModelIsTrial(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 8L
                return true
            }
        }
        return false
    }

    /**
     * Slot 0 isLoading raises bit 1, which re-enables or disables the editable fields and toggles
     * the progress bar.
     */
    fun onChangeAccountModelIsAccountLoading(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1L
                return true
            }
        }
        return false
    }

    /**
     * Slot 6 raises 0x40, which refreshes only the member-since text.
     */
    fun onChangeAccountModelMemberSince(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
                return true
            }
        }
        return false
    }

    /**
     * Slot 1 raises 2, which refreshes only the subscription tier text.
     */
    fun onChangeAccountModelSubscriptionTier(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 2L
                return true
            }
        }
        return false
    }

    /**
     * Routes a change by the slot number given to updateLiveDataRegistration, and each handler
     * sets the bit 1 shl slot. Slot 12, emailConfirmed, sets 0x1000, for example, and unknown
     * slots return false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        var changed = false
        when (localFieldId) {
            0 -> {
                `object` as LiveData<*>?
                return onChangeAccountModelIsAccountLoading(fieldId)
            }
            1 -> {
                `object` as LiveData<*>?
                return onChangeAccountModelSubscriptionTier(fieldId)
            }
            2 -> {
                `object` as LiveData<*>?
                return onChangeAccountModelIsPremium(fieldId)
            }
            3 -> {
                `object` as LiveData<*>?
                return onChangeAccountModelIsTrial(fieldId)
            }
            4 -> {
                `object` as LiveData<*>?
                return onChangeAccountModelAutoLookupEnabled(fieldId)
            }
            5 -> {
                `object` as LiveData<*>?
                return onChangeAccountModelIsAccountLoaded(fieldId)
            }
            6 -> {
                `object` as LiveData<*>?
                return onChangeAccountModelMemberSince(fieldId)
            }
            7 -> {
                `object` as LiveData<*>?
                return onChangeAccountModelExpirationDateText(fieldId)
            }
            8 -> {
                `object` as ToolbarBinding?
                return onChangeToolbar(fieldId)
            }
            9 -> {
                `object` as LiveData<*>?
                return onChangeSettingsModelHasStoreSubscription(fieldId)
            }
            10 -> {
                `object` as LiveData<*>?
                return onChangeAccountModelIsPremiumButton(fieldId)
            }
            11 -> {
                `object` as LiveData<*>?
                return onChangeAccountModelAccountInfo(fieldId)
            }
            // Slot 12 is handled inline rather than through a helper; as with the other slots,
            // only field id 0 marks a change.
            12 -> {
                `object` as LiveData<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1000L
                        changed = true
                    }
                }
                return changed
            }
            else -> return false
        }
    }

    /**
     * The toolbar gets the same lifecycle owner, so its own LiveData bindings observe under that
     * owner too.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        toolbar.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Ids 30 and 39 are the ones the two setters notify. Any other id returns false, telling the
     * caller the variable does not belong to this layout.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            30 -> setSettingsModel(variable as SubscriptionsViewModel?)
            39 -> setAccountModel(variable as AccountViewModel?)
            else -> return false
        }
        return true
    }
}
