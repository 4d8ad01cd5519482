/*
 * Keeps the account and subscriptions screen in step with a SubscriptionsViewModel and an
 * EmailAccountsViewModel. Setters and LiveData change callbacks only set bits in dirtyFlags under
 * a lock and ask for a rebind. executeBindings later takes a snapshot of those bits and clears
 * them, reads only the LiveData whose bits are set, registers observers for them, and writes text,
 * enabled states, visibilities and click listeners to the views. Several visibility rules combine
 * values from both view models, so some LiveData are read only when another value makes them
 * matter. The included toolbar binding is invalidated, rebound and given the lifecycle owner
 * together with this one, and clicks come back through onItemClicked.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBinding.IncludedLayouts
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.callback.ClickListener
import com.privatia.shield.R
import com.privatia.shield.core.components.StmlButton
import com.privatia.shield.email.ui.EmailAccountsViewModel
import com.privatia.shield.more.account.ui.SubscriptionsViewModel
import androidx.appcompat.content.res.AppCompatResources
import productinfo.ProductDetailsInfo

/**
 * Binds the account and subscriptions screen to two view models. The os array holds the 21 views
 * that mapBindings found, indexed by slot; slot 14 is the included toolbar binding, and slots 0
 * and 8 are read in init.
 */
class AccountSubscriptionBinding private constructor(
    bindingComponent: DataBindingComponent?, view: View, os: Array<Any?>
) : EmailListBindingBase(
    bindingComponent,
    view,
    os[12] as StmlButton,
    os[13] as TextView,
    os[11] as RecyclerView,
    os[3] as CardView,
    os[1] as TextView,
    os[2] as ImageView,
    os[6] as TextView,
    os[4] as ImageView,
    os[5] as TextView,
    os[9] as TextView,
    os[7] as TextView,
    os[10] as TextView,
    os[14] as ToolbarBasicBinding,
    os[0] as View,
    os[20] as View
), ClickListener.ClickHandler {

    /**
     * Bits 0x1 to 0x400 stand for the LiveData with local field ids 0 to 10 (bit = 1 shl id),
     * 0x800 for the account model, 0x1000 for the email model and 0x2000 for a full rebind. The
     * starting -1 is replaced by 0x2000 once init calls invalidateAll. Every access is under
     * synchronized(this), because setters and observers may write it while a bind pass reads it.
     */
    var dirtyFlags: Long = -1
    val frameContainer: FrameLayout
    val progressBar: ProgressBar
    /**
     * The three click callbacks carry ids 1, 2 and 3 back into onItemClicked. They are attached to
     * views only on a full rebind (bit 0x2000).
     */
    val mCallback2: ClickListener
    val mCallback3: ClickListener
    val mCallback1: ClickListener

    /**
     * 21 is the slot count; it must match the highest index used in os, sIncludes and
     * sViewsWithIds plus one.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 21, sIncludes, sViewsWithIds)
    ) {}

    /**
     * Marks bit 0x800 so that every block whose mask contains it reads the account LiveData again.
     * It then fires property 31, the same id setVariable maps to this setter, and schedules
     * executeBindings.
     */
    override fun setAccountModel(viewModel: SubscriptionsViewModel?) {
        viewModelAccount = viewModel
        synchronized(this) { dirtyFlags = dirtyFlags or 0x800L }
        notifyPropertyChanged(31)
        requestRebind()
    }

    /**
     * Same pattern for the email model: bit 0x1000 and property 39.
     */
    override fun setEmailModel(viewModel: EmailAccountsViewModel?) {
        viewModelEmail = viewModel
        synchronized(this) { dirtyFlags = dirtyFlags or 0x1000L }
        notifyPropertyChanged(39)
        requestRebind()
    }

    /**
     * The toolbar gets the same owner, so its own LiveData observers follow this screen's
     * lifecycle.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        toolbarBinding.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Assigns rather than ORs. 0x2000 is part of every mask tested in executeBindings, so this one
     * bit updates every view and attaches the click listeners again.
     */
    override fun invalidateAll() {
        synchronized(this) { dirtyFlags = 0x2000L }
        toolbarBinding.invalidateAll()
        requestRebind()
    }

    /**
     * Reports pending work if either this binding or the included toolbar still has dirty bits.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (dirtyFlags != 0L) return true }
        return if (toolbarBinding.hasPendingBindings()) true else false
    }

    /**
     * Called when an observed LiveData changes. localFieldId is the id that was passed to
     * updateLiveDataRegistration, and each case sets the matching bit. Returning true asks for a
     * rebind; ids outside 0 to 10 return false.
     */
    override fun onFieldChange(localFieldId: Int, localFieldObj: Any?, msg: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeIsPremium(
                msg
            )
            1 -> return onChangeHasAccounts(
                msg
            )
            2 -> return onChangeButtonPriceSource(
                msg
            )
            3 -> return onChangeButtonText(
                msg
            )
            4 -> return onChangeShowButton(
                msg
            )
            5 -> return onChangeToolbar(
                msg
            )
            6 -> return onChangeRestrictions(
                msg
            )
            7 -> return onChangeIsFreemium(
                msg
            )
            8 -> return onChangePurchasesLiveData(
                msg
            )
            9 -> return onChangePurchaseInProgress(
                msg
            )
            10 -> {
                // promotion banner
                var changed = false
                // Only msg 0 counts as a change, as in the handlers below; any other value leaves
                // the flags alone and returns false.
                if (msg == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x400L
                        changed = true
                    }
                }
                return changed
            }
        }
        return false
    }

    /**
     * Every onChange handler follows one rule. msg 0 sets the field's bit (here 0x1 for isPremium)
     * under the lock and returns true; any other msg returns false without touching the flags.
     */
    fun onChangeIsPremium(msg: Int): Boolean {
        if (msg != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
            return true
        }
    }

    fun onChangeHasAccounts(msg: Int): Boolean {
        if (msg != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x2L
            return true
        }
    }

    fun onChangeButtonPriceSource(msg: Int): Boolean {
        if (msg != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x4L
            return true
        }
    }

    fun onChangeButtonText(msg: Int): Boolean {
        if (msg != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x8L
            return true
        }
    }

    fun onChangeShowButton(msg: Int): Boolean {
        if (msg != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x10L
            return true
        }
    }

    fun onChangeToolbar(msg: Int): Boolean {
        if (msg != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x20L
            return true
        }
    }

    fun onChangeRestrictions(msg: Int): Boolean {
        if (msg != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x40L
            return true
        }
    }

    fun onChangeIsFreemium(msg: Int): Boolean {
        if (msg != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x80L
            return true
        }
    }

    fun onChangePurchasesLiveData(msg: Int): Boolean {
        if (msg != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x100L
            return true
        }
    }

    fun onChangePurchaseInProgress(msg: Int): Boolean {
        if (msg != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x200L
            return true
        }
    }

    /**
     * Copies and clears the flags under the lock, so a change that arrives during this pass marks
     * the next pass instead of being lost. The copy is local and gains bits above 0x2000 during
     * the pass. Those bits record which branch a value took, so later blocks read further LiveData
     * only when they need them; they are never written back.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val accountViewModel = viewModelAccount
        val emailViewModel = viewModelEmail
        var premium = false
        var priceText: String? = null
        var purchasesLoading = false
        var upgradeTitleVisibility = 0
        var buttonText: String? = null
        var buttonEnabled = false
        // 0x3f1d covers every account-model input plus the email model and banner bits, because
        // the banner card's visibility also depends on isPremium.
        if (dirtyFlags and 0x3f1dL != 0L) {
            if (dirtyFlags and 0x3c01L != 0L) {

                // read viewModel.isPremium
                val isPremium = accountViewModel?.isPremium
                // Registering under id 0 routes later isPremium changes to onFieldChange(0, ...);
                // a null LiveData drops the registration. safeUnbox turns a null value into false.
                updateLiveDataRegistration(0, isPremium)
                premium = ViewDataBinding.safeUnbox(isPremium?.value as Boolean?)
                if (dirtyFlags and 0x2801L != 0L) {
                    // 0x80000/0x40000 and 0x800000/0x400000 record the premium branch. Only
                    // 0x800000 is tested again, where it decides whether the promotion banner is
                    // read for the banner card.
                    if (premium) {
                        dirtyFlags = dirtyFlags or 0x80000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x40000L
                    }
                }
                if (dirtyFlags and 0x3c01L != 0L) {
                    if (premium) {
                        dirtyFlags = dirtyFlags or 0x800000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x400000L
                    }
                }
                // The upgrade title hides for premium users: premium true gives GONE, and false or
                // null gives VISIBLE.
                upgradeTitleVisibility =
                    if (dirtyFlags and 0x2801L != 0L && premium) View.GONE else View.VISIBLE
            }
            if (dirtyFlags and 0x2804L != 0L) {

                // read viewModel.productPrice
                val buttonPriceSource = accountViewModel?.productPrice
                // priceText stays null when the view model, the LiveData or its ProductDetailsInfo
                // is missing, which clears the price text.
                updateLiveDataRegistration(2, buttonPriceSource)
                val priceResource = buttonPriceSource?.value as ProductDetailsInfo?
                priceText = priceResource?.formattedPrice
            }
            if (dirtyFlags and 0x2808L != 0L) {

                // read viewModel.buttonText
                val buttonTextLiveData = accountViewModel?.buttonText
                updateLiveDataRegistration(3, buttonTextLiveData)
                buttonText = buttonTextLiveData?.value as String?
            }
            if (dirtyFlags and 0x2810L != 0L) {

                // read viewModel.showButton
                val showButton = accountViewModel?.showButton
                updateLiveDataRegistration(4, showButton)
                // signInout is enabled only when showButton is true; a null value disables it.
                buttonEnabled = ViewDataBinding.safeUnbox(showButton?.value as Boolean?)
            }
            // 0x2b00 covers isLoading, purchaseInProgress, the account model and a full rebind.
            // The 0x40000000 bit set when not loading is what later allows purchaseInProgress to
            // be read, so that value is read only while loading is false.
            if (dirtyFlags and 0x2b00L != 0L) {

                // read viewModel.isLoading (the billing client's loading state: the list of purchases is no Boolean)
                val purchasesLiveData = accountViewModel?.isLoading
                updateLiveDataRegistration(8, purchasesLiveData)
                purchasesLoading = ViewDataBinding.safeUnbox(purchasesLiveData?.value as Boolean?)
                if (purchasesLoading) {
                    dirtyFlags = dirtyFlags or 0x80000000L
                } else {
                    dirtyFlags = dirtyFlags or 0x40000000L
                }
            }
        }
        var hasAccountsValue: Boolean? = null
        var hasAccounts = false
        var restrictionsValue: Boolean? = null
        var emailBtnEnabled = false
        var freemium = false
        var promotionBanner: EmailAccountsViewModel.BannerConfig? = null
        var promotionText: String? = null
        var promoTitle: String? = null
        var promoTitleVisibility = 0
        var listVisibility = 0
        var promotionImage: Drawable? = null
        var promotionBannerLiveData: LiveData<*>? = null
        var hasAccountsLiveData: LiveData<*>? = null
        var restrictionsLiveData: LiveData<*>? = null
        // Email-model block; 0x34c2 joins the masks of hasAccounts, restrictions, isFreemium and
        // promotionBanner.
        if (dirtyFlags and 0x34c2L != 0L) {
            if (dirtyFlags and 0x3042L != 0L) {

                // read emailViewModel.hasAccounts
                hasAccountsLiveData = emailViewModel?.hasAccounts
                updateLiveDataRegistration(1, hasAccountsLiveData)
                hasAccountsValue = hasAccountsLiveData?.value as Boolean?
                hasAccounts = ViewDataBinding.safeUnbox(hasAccountsValue)
                // 0x20000000 (has accounts) later gates the restrictions read for the hint; the
                // 0x20000/0x10000 pair is not tested again.
                if (dirtyFlags and 0x3002L != 0L) {
                    if (hasAccounts) {
                        dirtyFlags = dirtyFlags or 0x20000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x10000L
                    }
                }
                if (dirtyFlags and 0x3042L != 0L) {
                    if (hasAccounts) {
                        dirtyFlags = dirtyFlags or 0x20000000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x10000000L
                    }
                }
                // The account list hides when hasAccounts is false or null.
                listVisibility =
                    if (dirtyFlags and 0x3002L != 0L && !hasAccounts) View.GONE else View.VISIBLE
            }
            if (dirtyFlags and 0x3040L != 0L) {

                // read emailViewModel.restrictions
                restrictionsLiveData = emailViewModel?.restrictions
                updateLiveDataRegistration(6, restrictionsLiveData)
                restrictionsValue = restrictionsLiveData?.value as Boolean?
                emailBtnEnabled = ViewDataBinding.safeUnbox(restrictionsValue)
            }
            if (dirtyFlags and 0x3082L != 0L) {

                // read emailViewModel.isFreemium
                val isFreemium = emailViewModel?.isFreemium
                updateLiveDataRegistration(7, isFreemium)
                freemium = ViewDataBinding.safeUnbox(isFreemium?.value as Boolean?)
                // Not freemium sets 0x4000, which further down reads hasAccounts again. This forms
                // freemium || hasAccounts without reading hasAccounts when freemium is already
                // true.
                if (freemium) {
                    dirtyFlags = dirtyFlags or 0x8000L
                } else {
                    dirtyFlags = dirtyFlags or 0x4000L
                }
            }
            if (dirtyFlags and 0x3400L != 0L) {

                // read emailViewModel.promotionBanner
                promotionBannerLiveData = emailViewModel?.promotionBanner
                updateLiveDataRegistration(10, promotionBannerLiveData)
                promotionBanner = promotionBannerLiveData?.value as EmailAccountsViewModel.BannerConfig?
                var titleVisible = false
                if (promotionBanner != null) {
                    promoTitle = root.context.getString(promotionBanner.titleRes)
                    titleVisible = promotionBanner.highlighted
                    promotionImage =
                        AppCompatResources.getDrawable(root.context, promotionBanner.imageRes)
                    promotionText = root.context.getString(promotionBanner.bodyRes)
                }
                if (titleVisible) {
                    dirtyFlags = dirtyFlags or 0x2000000L
                } else {
                    dirtyFlags = dirtyFlags or 0x1000000L
                }
                promoTitleVisibility = if (titleVisible) View.VISIBLE else View.GONE
            }
        }
        var purchaseInProgress = false
        // Reached only when isLoading was false (bit 0x40000000). While loading, the progress bar
        // shows anyway, so this value is not needed then.
        if (dirtyFlags and 0x40000000L != 0L) {

            // read viewModel.purchaseInProgress
            val purchaseInProgressLiveData = accountViewModel?.purchaseInProgress
            updateLiveDataRegistration(9, purchaseInProgressLiveData)
            purchaseInProgress =
                ViewDataBinding.safeUnbox(purchaseInProgressLiveData?.value as Boolean?)
        }
        var bannerAvailable = false
        // Second-stage reads: 0x4000 (not freemium) needs hasAccounts, and 0x800000 (premium)
        // needs the banner value. When the view model is null, each falls back to the LiveData
        // found earlier and registers it again, so the observer id stays bound.
        if (dirtyFlags and 0x804000L != 0L) {
            if (dirtyFlags and 0x4000L != 0L) {
                if (emailViewModel != null) {
                    hasAccountsLiveData = emailViewModel.hasAccounts
                }
                updateLiveDataRegistration(1, hasAccountsLiveData)
                if (hasAccountsLiveData != null) {
                    hasAccountsValue = hasAccountsLiveData.value as Boolean?
                }
                hasAccounts = ViewDataBinding.safeUnbox(hasAccountsValue)
                if (dirtyFlags and 0x3002L != 0L) {
                    if (hasAccounts) {
                        dirtyFlags = dirtyFlags or 0x20000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x10000L
                    }
                }
                if (dirtyFlags and 0x3042L != 0L) {
                    if (hasAccounts) {
                        dirtyFlags = dirtyFlags or 0x20000000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x10000000L
                    }
                }
            }
            if (dirtyFlags and 0x800000L != 0L) {
                if (emailViewModel != null) {
                    promotionBannerLiveData = emailViewModel.promotionBanner
                }
                updateLiveDataRegistration(10, promotionBannerLiveData)
                // bannerAvailable is true only when the current banner value is non-null. With no
                // LiveData it falls back to the banner read in the email block.
                bannerAvailable = (if (promotionBannerLiveData != null) {
                    promotionBannerLiveData.value as EmailAccountsViewModel.BannerConfig?
                } else {
                    promotionBanner
                }) != null
            }
        }
        var freemiumOrHasAccounts = false
        // freemiumOrHasAccounts is true if freemium, else it is the hasAccounts value. For
        // example, freemium false with hasAccounts null gives false and sets 0x100000.
        if (dirtyFlags and 0x3082L != 0L) {
            freemiumOrHasAccounts = if (freemium) true else hasAccounts
            if (freemiumOrHasAccounts) {
                dirtyFlags = dirtyFlags or 0x200000L
            } else {
                dirtyFlags = dirtyFlags or 0x100000L
            }
        }
        var bannerCardVisibility = 0
        // The banner card shows only when the user is premium and a banner exists; premium false
        // forces GONE even when a banner is set.
        if (dirtyFlags and 0x3c01L != 0L) {
            if (!premium) {
                bannerAvailable = false
            }
            if (bannerAvailable) {
                dirtyFlags = dirtyFlags or 0x200000000L
            } else {
                dirtyFlags = dirtyFlags or 0x100000000L
            }
            bannerCardVisibility = if (!bannerAvailable) View.GONE else View.VISIBLE
        }
        var progressVisibility = 0
        // Progress is visible when loading or when a purchase is in progress. Loading overrides:
        // loading true with purchaseInProgress false still gives VISIBLE.
        if (dirtyFlags and 0x2b00L != 0L) {
            if (purchasesLoading) {
                purchaseInProgress = true
            }
            if (purchaseInProgress) {
                dirtyFlags = dirtyFlags or 0x8000000L
            } else {
                dirtyFlags = dirtyFlags or 0x4000000L
            }
            progressVisibility = if (!purchaseInProgress) View.GONE else View.VISIBLE
        }
        var hideEmptyImage = false
        // Reached only when the user is neither freemium nor has accounts. The empty image is then
        // hidden only when hasAccounts has no value yet (null).
        if (dirtyFlags and 0x100000L != 0L) {
            if (emailViewModel != null) {
                hasAccountsLiveData = emailViewModel.hasAccounts
            }
            updateLiveDataRegistration(1, hasAccountsLiveData)
            hideEmptyImage = (if (hasAccountsLiveData != null) {
                hasAccountsLiveData.value as Boolean?
            } else {
                hasAccountsValue
            }) == null
        }
        var showHint = false
        // Reached only when hasAccounts is true. The hint shows when restrictions is false or
        // null, and showAllAccounts is enabled only when restrictions is true.
        if (dirtyFlags and 0x20000000L != 0L) {
            if (emailViewModel != null) {
                restrictionsLiveData = emailViewModel.restrictions
            }
            updateLiveDataRegistration(6, restrictionsLiveData)
            emailBtnEnabled = ViewDataBinding.safeUnbox(
                if (restrictionsLiveData != null) {
                    restrictionsLiveData.value as Boolean?
                } else {
                    restrictionsValue
                }
            )
            showHint = !emailBtnEnabled
        }
        var emptyImageVisibility = 0
        // Traced: freemium true gives GONE; freemium false with hasAccounts true gives GONE;
        // hasAccounts false gives VISIBLE; hasAccounts null gives GONE.
        if (dirtyFlags and 0x3082L != 0L) {
            if (freemiumOrHasAccounts) {
                hideEmptyImage = true
            }
            if (hideEmptyImage) {
                dirtyFlags = dirtyFlags or 0x800000000L
            } else {
                dirtyFlags = dirtyFlags or 0x400000000L
            }
            emptyImageVisibility = if (hideEmptyImage) View.GONE else View.VISIBLE
        }
        var hintVisibility = 0
        // The hint is visible only when hasAccounts is true and restrictions is not true; without
        // accounts it stays GONE.
        if (dirtyFlags and 0x3042L != 0L) {
            if (!hasAccounts) {
                showHint = false
            }
            if (showHint) {
                dirtyFlags = dirtyFlags or 0x2000000000L
            } else {
                dirtyFlags = dirtyFlags or 0x1000000000L
            }
            hintVisibility = if (showHint) View.VISIBLE else View.GONE
        }
        if (dirtyFlags and 0x3040L != 0L) {
            showAllAccounts.isEnabled = emailBtnEnabled
        }
        // The listeners depend on no data, so they are attached only on a full rebind.
        if (dirtyFlags and 0x2000L != 0L) {
            showAllAccounts.setOnClickListener(mCallback3)
            signInout.setOnClickListener(mCallback1)
            SubscriptionsFragmentTerms.setOnClickListener(mCallback2)
        }
        if (dirtyFlags and 0x3042L != 0L) {
            restrictionText.visibility = hintVisibility
        }
        if (dirtyFlags and 0x3002L != 0L) {
            EmailAccountsFragmentEmailsRv.visibility = listVisibility
        }
        if (dirtyFlags and 0x3c01L != 0L) {
            bannerCard.visibility = bannerCardVisibility
        }
        if (dirtyFlags and 0x2801L != 0L) {
            upgradeTitle.visibility = upgradeTitleVisibility
        }
        if (dirtyFlags and 0x3082L != 0L) {
            emptyImage.visibility = emptyImageVisibility
        }
        if (dirtyFlags and 0x3400L != 0L) {
            TextViewBindingAdapter.setText(bannerBody, promotionText)
            bannerImage.setImageDrawable(promotionImage)
            TextViewBindingAdapter.setText(bannerTitle, promoTitle)
            bannerTitle.visibility = promoTitleVisibility
        }
        if (dirtyFlags and 0x2804L != 0L) {
            TextViewBindingAdapter.setText(accountPrice, priceText)
        }
        if (dirtyFlags and 0x2810L != 0L) {
            signInout.isEnabled = buttonEnabled
        }
        if (dirtyFlags and 0x2808L != 0L) {
            TextViewBindingAdapter.setText(signInout, buttonText)
        }
        if (dirtyFlags and 0x2b00L != 0L) {
            progressBar.visibility = progressVisibility
        }
        // Runs the toolbar's pending bindings in the same pass, so both layouts update together.
        ViewDataBinding.executeBindingsOn(toolbarBinding)
    }

    /**
     * The ids match the ClickListener instances built in init: 1 is signInout, 2 is SubscriptionsFragmentTerms,
     * 3 is showAllAccounts. A null view model makes the click do nothing.
     */
    override fun onItemClicked(id: Int) {
        when (id) {
            1 -> {
                viewModelAccount?.purchasePremium()
            }
            2 -> {
                val account = viewModelAccount
                if (account != null) {
                    account.eventSource.value =
                        SubscriptionsViewModel.SubscriptionEvent.DismissEvent
                }
            }
            3 -> {
                val email = viewModelEmail
                if (email != null) {
                    email.events.value = EmailAccountsViewModel.UiEvent.Dismiss
                }
            }
        }
    }

    companion object {
        /**
         * Declares one include inside slot 0, the root: the toolbar_basic layout goes into slot
         * 14, which the base constructor casts to ToolbarBasicBinding.
         */
        private val sIncludes: IncludedLayouts

        init {
            sIncludes = IncludedLayouts(21)
            val ss = arrayOf<String>("toolbar_basic")
            sIncludes.setIncludes(0, ss, intArrayOf(14), intArrayOf(R.layout.toolbar_basic))
        }

        val sViewsWithIds: SparseIntArray

        /**
         * These views have ids but no binding expressions; they only take up slots 15–20 in os (20: the content group the fragment shows and hides).
         */
        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.EmailAccountsFragment_top_title, 15)
            sViewsWithIds.put(R.id.SubscriptionsFragment_premium_title_flow, 16)
            sViewsWithIds.put(R.id.SubscriptionsFragment_premium_title1, 17)
            sViewsWithIds.put(R.id.SubscriptionsFragment_premium_title2, 18)
            sViewsWithIds.put(R.id.SubscriptionsFragment_body_2, 19)
            sViewsWithIds.put(R.id.EmailAccountsFragment_content_group, 20)
        }
    }

    init {
        showAllAccounts.setTag(null)
        restrictionText.setTag(null)
        EmailAccountsFragmentEmailsRv.setTag(null)
        bannerCard.setTag(null)
        upgradeTitle.setTag(null)
        emptyImage.setTag(null)
        bannerBody.setTag(null)
        bannerImage.setTag(null)
        bannerTitle.setTag(null)
        accountPrice.setTag(null)
        signInout.setTag(null)
        SubscriptionsFragmentTerms.setTag(null)
        // Slots 0 and 8 hold the root frame and the progress bar, which have no fields in the base
        // class, so they are kept here.
        frameContainer = os[0] as FrameLayout
        frameContainer.setTag(null)
        progressBar = os[8] as ProgressBar
        progressBar.setTag(null)
        // This registers the toolbarBinding as a child binding, so its lifecycle owner and rebinds follow
        // this one.
        setContainedBinding(toolbarBinding)
        setRootTag(view)
        // The callbacks must exist before invalidateAll, because the rebind it schedules attaches
        // them to the views.
        mCallback2 = ClickListener(this, 2)
        mCallback3 = ClickListener(this, 3)
        mCallback1 = ClickListener(this, 1)
        // Starts the first full bind; until it runs, the views show their layout values.
        invalidateAll()
    }

    /**
     * Ids 31 and 39 match the property ids the setters notify. A variable of the wrong type makes
     * the cast throw ClassCastException. Unknown ids return false so the caller knows this binding
     * has no such variable.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            31 -> setAccountModel(variable as SubscriptionsViewModel?)
            39 -> setEmailModel(variable as EmailAccountsViewModel?)
            else -> return false
        }
        return true
    }
}
