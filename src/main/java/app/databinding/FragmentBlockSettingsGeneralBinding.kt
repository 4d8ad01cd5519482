/*
 * Binds a settings screen with four blocking switches, a database-update button and date, and a
 * subscription card, title and progress bar to two optional sources: a FilteringSettingsViewModel
 * and a SubscriptionsViewModel. Setters and LiveData observers only set bits in mDirtyFlags and
 * request a rebind. executeBindings then snapshots those bits, reads the values whose masks match,
 * and writes only to the views whose masks match. Each switch feeds user changes back two ways:
 * through onItemChecked, which calls saveSettings, and through an inverse listener that writes the
 * LiveData. Clicks on the button and the title reach onItemClicked by source id.
 */
package app.databinding

import android.content.Context
import android.util.SparseIntArray
import android.view.View
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.ExistingWorkPolicy
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import app.callback.CheckedChangeListener
import app.callback.ClickListener
import app.settings.FilteringSettingsViewModel
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.privatia.shield.R
import com.privatia.shield.core.components.StmlButton
import com.privatia.shield.core.service.FilteringUpdateWork
import com.privatia.shield.more.account.ui.SubscriptionsViewModel
import com.privatia.shield.more.account.ui.onOptionClick
import com.privatia.shield.more.account.ui.optionEnabled
import com.privatia.shield.more.account.ui.purchases
import androidx.work.WorkManager

/**
 * The base class takes its views from fixed slots of the bindings array: slots 1 to 4 are the four
 * switches, then the card, the button, the subtitle, the title and the ad template in slot 12.
 * Implementing both handler interfaces lets each ClickListener and CheckedChangeListener wrapper
 * call back here with its own source id.
 */
class FragmentBlockSettingsGeneralBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : SettingsAccountBinding(
    bindingComponent,
    root,
    bindings[3] as SwitchMaterial,
    bindings[2] as SwitchMaterial,
    bindings[4] as SwitchMaterial,
    bindings[1] as SwitchMaterial,
    bindings[7] as CardView,
    bindings[5] as StmlButton,
    bindings[6] as TextView,
    bindings[8] as TextView,
    bindings[12] as TemplateView
), ClickListener.ClickHandler, CheckedChangeListener.CheckedChangeHandler {

    /**
     * mapBindings fills a 23-slot array from the view tree. sViewsWithIds puts views with ids into
     * slots 10 to 22, and the remaining slots hold the bound views the primary constructor
     * unpacks.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 23, null, sViewsWithIds)
    )

    // Inverse Binding Event Handlers
    val viewModelBlockForeignNumbersAndroidX: InverseBindingListener = object : InverseBindingListener {
        // Runs when firstSwitch is toggled and copies its checked state into
        // viewModel.blockForeignNumbers. If either the view model or that LiveData is null, it
        // does nothing.
        override fun onChange() {
            // Inverse of viewModel.blockForeignNumbers.getValue()
            val viewModelBlockForeignNumbers: Boolean = firstSwitch.isChecked()
            val viewModel: FilteringSettingsViewModel? = this@FragmentBlockSettingsGeneralBinding.viewModel
            if (viewModel != null) {
                val viewModelBlockForeignNumbers1: MutableLiveData<Boolean>? = viewModel.blockForeignNumbers
                if (viewModelBlockForeignNumbers1 != null) {
                    // That LiveData is observed in slot 9, so this write sets 0x200 and triggers a
                    // rebind. CompoundButtonBindingAdapter.setChecked then finds the switch
                    // already in that state and leaves it alone.
                    viewModelBlockForeignNumbers1.setValue(viewModelBlockForeignNumbers)
                }
            }
        }
    }
    /**
     * This is the same inverse path for secondSwitch, writing into blockHiddenNumbers, which is
     * observed in slot 0 (dirty bit 0x1).
     */
    val viewModelBlockHiddenNumbersAndroidX: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            // Inverse of viewModel.blockHiddenNumbers.getValue()
            val viewModelBlockHiddenNumbers: Boolean = secondSwitch.isChecked()
            val viewModel: FilteringSettingsViewModel? = this@FragmentBlockSettingsGeneralBinding.viewModel
            if (viewModel != null) {
                val viewModelBlockHiddenNumbers1: MutableLiveData<Boolean>? = viewModel.blockHiddenNumbers
                if (viewModelBlockHiddenNumbers1 != null) {
                    viewModelBlockHiddenNumbers1.setValue(viewModelBlockHiddenNumbers)
                }
            }
        }
    }
    /**
     * This is the same inverse path for thirdSwitch, writing into blockNotInPhoneBook, which is
     * observed in slot 10 (dirty bit 0x400).
     */
    val viewModelBlockNotInPhoneBookAndroidX: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            // Inverse of viewModel.blockNotInPhoneBook.getValue()
            val viewModelBlockNotInPhoneBook: Boolean = thirdSwitch.isChecked()
            val viewModel: FilteringSettingsViewModel? = this@FragmentBlockSettingsGeneralBinding.viewModel
            if (viewModel != null) {
                val viewModelBlockNotInPhoneBook1: MutableLiveData<Boolean>? = viewModel.blockNotInPhoneBook
                if (viewModelBlockNotInPhoneBook1 != null) {
                    viewModelBlockNotInPhoneBook1.setValue(viewModelBlockNotInPhoneBook)
                }
            }
        }
    }
    /**
     * This is the same inverse path for fourthSwitch, writing into blockTopSpammers, which is
     * observed in slot 3 (dirty bit 0x8).
     */
    val viewModelBlockTopSpammersAndroidX: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            // Inverse of viewModel.blockTopSpammers.getValue()
            val viewModelBlockTopSpammers: Boolean = fourthSwitch.isChecked()
            val viewModel: FilteringSettingsViewModel? = this@FragmentBlockSettingsGeneralBinding.viewModel
            if (viewModel != null) {
                val viewModelBlockTopSpammers1: MutableLiveData<Boolean>? = viewModel.blockTopSpammers
                if (viewModelBlockTopSpammers1 != null) {
                    viewModelBlockTopSpammers1.setValue(viewModelBlockTopSpammers)
                }
            }
        }
    }

    // Pending changes as a bit set; 0x2000 requests a full rebind
    var mDirtyFlags: Long = -1L

    // views
    val progressBar: ProgressBar

    // listeners
    val optionClickListener: ClickListener
    val fourthCheckListener: CheckedChangeListener
    val secondCheckListener: CheckedChangeListener
    val firstCheckListener: CheckedChangeListener
    val updateClickListener: ClickListener
    val thirdCheckListener: CheckedChangeListener

    /**
     * Clears the tags that mapBindings used to find each bound view, then creates the listener
     * wrappers. invalidateAll must come last, because the first full pass installs these wrappers
     * on the views.
     */
    init {
        firstSwitch.setTag(null)
        secondSwitch.setTag(null)
        thirdSwitch.setTag(null)
        fourthSwitch.setTag(null)
        card.setTag(null)
        button.setTag(null)
        subtitleView.setTag(null)
        titleView.setTag(null)
        (bindings[0] as NestedScrollView).setTag(null)
        // The progress bar is the only bound view this class takes for itself rather than through
        // the base constructor.
        progressBar = bindings[9] as ProgressBar
        progressBar.setTag(null)
        setRootTag(root)
        // These source ids are what onItemClicked and onItemChecked switch on: 1 is fourthSwitch,
        // 2 secondSwitch, 3 firstSwitch, 4 thirdSwitch, 5 the update button and 6 the title.
        optionClickListener = ClickListener(this, 6)
        fourthCheckListener = CheckedChangeListener(this, 1)
        secondCheckListener = CheckedChangeListener(this, 2)
        firstCheckListener = CheckedChangeListener(this, 3)
        updateClickListener = ClickListener(this, 5)
        thirdCheckListener = CheckedChangeListener(this, 4)
        invalidateAll()
    }

    /**
     * Bit 0x800 is part of every listener-derived mask (0x2802, 0x2824, 0x2880, 0x2900), so a new
     * listener, null included, makes the next pass re-register and re-read all its LiveData.
     */
    override fun setListener(listener: SubscriptionsViewModel?) {
        this.listener = listener
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x800L
        }
        notifyPropertyChanged(32)
        super.requestRebind()
    }

    /**
     * Bit 0x1000 is part of every view-model mask (0x3001 through 0x3400), so swapping the view
     * model refreshes all switches and the update-date and update-button views. A null view model
     * makes each read fall back to false or null.
     */
    override fun setViewModel(viewModel: FilteringSettingsViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1000L
        }
        notifyPropertyChanged(39)
        super.requestRebind()
    }

    /**
     * Flags are copied and zeroed under the lock, so any change that arrives during this pass
     * stays marked for the next one. The method first computes values in local variables, then
     * applies them to views under the same masks.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val listener: SubscriptionsViewModel? = this.listener
        val viewModel: FilteringSettingsViewModel? = this.viewModel

        var listenerPurchaseInProgress = false
        var cardVisibility = 0
        var listenerSubscriptionLabel: String? = null
        var listenerOptionEnabled = false
        // 0x29a6 is the union of the four listener masks, so this block is skipped when nothing on
        // the listener side is dirty.
        if ((dirtyFlags and 0x29a6L) != 0L) {
            if ((dirtyFlags and 0x2802L) != 0L) {
                // read listener.subscriptionLabel.getValue()
                val subscriptionLabel: LiveData<String>? = listener?.subscriptionLabel
                // Registering slot 1 attaches an observer, so a later change to subscriptionLabel
                // arrives at onFieldChange with localFieldId 1. Registering null drops any earlier
                // observer in that slot.
                updateLiveDataRegistration(1, subscriptionLabel)
                listenerSubscriptionLabel = subscriptionLabel?.getValue()
            }
            if ((dirtyFlags and 0x2824L) != 0L) {
                // read safeUnbox(listener.purchaseInProgress.getValue())
                val purchaseInProgress: LiveData<*>? = listener?.purchaseInProgress
                updateLiveDataRegistration(2, purchaseInProgress)
                listenerPurchaseInProgress = ViewDataBinding.safeUnbox(purchaseInProgress?.getValue() as Boolean?)
                // Adds a derived bit for this pass only. 0x1000000 means no purchase is in
                // progress, and it gates the purchases read further down.
                dirtyFlags = dirtyFlags or (if (listenerPurchaseInProgress) 0x2000000L else 0x1000000L)
            }
            if ((dirtyFlags and 0x2880L) != 0L) {
                // read !safeUnbox(listener.isFreemium.getValue())
                val isFreemium: LiveData<*>? = listener?.isFreemium
                updateLiveDataRegistration(7, isFreemium)
                val notFreemium = !ViewDataBinding.safeUnbox(isFreemium?.getValue() as Boolean?)
                dirtyFlags = dirtyFlags or (if (notFreemium) 0x20000L else 0x10000L)
                // If isFreemium holds true, notFreemium is false and the card becomes GONE. If the
                // LiveData is null or empty, safeUnbox yields false and the card is VISIBLE.
                cardVisibility = if (notFreemium) View.VISIBLE else View.GONE
            }
            if ((dirtyFlags and 0x2900L) != 0L) {
                // read safeUnbox(listener.optionEnabled.getValue())
                val optionEnabled: LiveData<*>? = listener?.optionEnabled
                updateLiveDataRegistration(8, optionEnabled)
                listenerOptionEnabled = ViewDataBinding.safeUnbox(optionEnabled?.getValue() as Boolean?)
            }
        }

        var viewModelBlockHiddenNumbers = false
        var viewModelBlockTopSpammers = false
        var updateButtonText: String? = null
        var updateButtonEnabled = false
        var viewModelDbUpdateDate: String? = null
        var hasDbUpdateDate = false
        var dbUpdateDateVisibility = 0
        var viewModelBlockForeignNumbers = false
        var viewModelBlockNotInPhoneBook = false
        // 0x3659 is the union of the view-model masks: bits 0x1, 0x8, 0x10, 0x40, 0x200 and 0x400,
        // plus 0x1000 and 0x2000.
        if ((dirtyFlags and 0x3659L) != 0L) {
            if ((dirtyFlags and 0x3001L) != 0L) {
                // read safeUnbox(viewModel.blockHiddenNumbers.getValue())
                val blockHiddenNumbers: MutableLiveData<Boolean>? = viewModel?.blockHiddenNumbers
                updateLiveDataRegistration(0, blockHiddenNumbers)
                viewModelBlockHiddenNumbers = ViewDataBinding.safeUnbox(blockHiddenNumbers?.getValue())
            }
            if ((dirtyFlags and 0x3008L) != 0L) {
                // read safeUnbox(viewModel.blockTopSpammers.getValue())
                val blockTopSpammers: MutableLiveData<Boolean>? = viewModel?.blockTopSpammers
                updateLiveDataRegistration(3, blockTopSpammers)
                viewModelBlockTopSpammers = ViewDataBinding.safeUnbox(blockTopSpammers?.getValue())
            }
            if ((dirtyFlags and 0x3010L) != 0L) {
                // read safeUnbox(viewModel.dbUpdateStatus.getValue())
                val dbUpdateStatus: LiveData<*>? = viewModel?.dbUpdateStatus
                updateLiveDataRegistration(4, dbUpdateStatus)
                val viewModelDbUpdateStatus = ViewDataBinding.safeUnbox(dbUpdateStatus?.getValue() as Boolean?)
                dirtyFlags = dirtyFlags or (if (viewModelDbUpdateStatus) 0x800000L else 0x400000L)
                // With dbUpdateStatus true the button reads as in progress and is disabled. With
                // false, or no value, it shows the plain update label and is enabled, which keeps
                // a second update from being started from here while one runs.
                updateButtonText = button.getResources().getString(
                    if (viewModelDbUpdateStatus) R.string.FragmentBlockSettingsGeneral_update_in_progress
                    else R.string.FragmentBlockSettingsGeneral_update
                )
                updateButtonEnabled = !viewModelDbUpdateStatus
            }
            if ((dirtyFlags and 0x3040L) != 0L) {
                // read viewModel.dbUpdateDate.getValue()
                val dbUpdateDate: LiveData<*>? = viewModel?.dbUpdateDate
                updateLiveDataRegistration(6, dbUpdateDate)
                viewModelDbUpdateDate = dbUpdateDate?.getValue() as String?
                hasDbUpdateDate = viewModelDbUpdateDate != null
                // When a date is present, 0x208000 carries 0x8000, which makes the subtitle string
                // be formatted below. When the date is null, 0x104000 leaves 0x8000 clear, so no
                // formatting happens.
                dirtyFlags = dirtyFlags or (if (hasDbUpdateDate) 0x208000L else 0x104000L)
                dbUpdateDateVisibility = if (hasDbUpdateDate) View.VISIBLE else View.GONE
            }
            if ((dirtyFlags and 0x3200L) != 0L) {
                // read safeUnbox(viewModel.blockForeignNumbers.getValue())
                val blockForeignNumbers: MutableLiveData<Boolean>? = viewModel?.blockForeignNumbers
                updateLiveDataRegistration(9, blockForeignNumbers)
                viewModelBlockForeignNumbers = ViewDataBinding.safeUnbox(blockForeignNumbers?.getValue())
            }
            if ((dirtyFlags and 0x3400L) != 0L) {
                // read safeUnbox(viewModel.blockNotInPhoneBook.getValue())
                val blockNotInPhoneBook: MutableLiveData<Boolean>? = viewModel?.blockNotInPhoneBook
                updateLiveDataRegistration(10, blockNotInPhoneBook)
                viewModelBlockNotInPhoneBook = ViewDataBinding.safeUnbox(blockNotInPhoneBook?.getValue())
            }
        }

        // listener.purchases is only read while no purchase is in progress
        var listenerPurchases = false
        // For example, purchaseInProgress true adds 0x2000000 instead, so this read and its
        // registration are skipped and listenerPurchases stays false. The OR below still shows the
        // progress bar.
        if ((dirtyFlags and 0x1000000L) != 0L) {
            val purchases: LiveData<Boolean>? = listener?.purchases
            updateLiveDataRegistration(5, purchases)
            listenerPurchases = ViewDataBinding.safeUnbox(purchases?.getValue())
        }

        var dbUpdateDateText: String? = null
        if ((dirtyFlags and 0x8000L) != 0L) {
            // The date value is passed as the single format argument of the update-date string
            // resource.
            dbUpdateDateText = subtitleView.getResources().getString(R.string.FragmentBlockSettingsGeneral_update_db_date, viewModelDbUpdateDate)
        }
        // Outside a date-dirty pass, or when the date is null, the label stays null. The formatted
        // text is used only when both hold.
        val dbUpdateDateLabel: String? = if ((dirtyFlags and 0x3040L) != 0L && hasDbUpdateDate) dbUpdateDateText else null

        var progressBarVisibility = 0
        if ((dirtyFlags and 0x2824L) != 0L) {
            // The bar is visible if either a purchase is in progress or purchases reads true. For
            // example, false and true gives VISIBLE, and false and false gives GONE.
            val showProgress = listenerPurchaseInProgress || listenerPurchases
            dirtyFlags = dirtyFlags or (if (showProgress) 0x80000L else 0x40000L)
            progressBarVisibility = if (showProgress) View.VISIBLE else View.GONE
        }

        // The adapter changes the switch only when its state differs, so pushing the model value
        // back after a user toggle does not fire the listeners again.
        if ((dirtyFlags and 0x3200L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(firstSwitch, viewModelBlockForeignNumbers)
        }
        // Listeners are attached only on a full rebind (0x2000). The adapter chains each switch's
        // check listener with its inverse listener, calling the check listener first and the
        // inverse listener second.
        if ((dirtyFlags and 0x2000L) != 0L) {
            CompoundButtonBindingAdapter.setListeners(firstSwitch, firstCheckListener, viewModelBlockForeignNumbersAndroidX)
            CompoundButtonBindingAdapter.setListeners(secondSwitch, secondCheckListener, viewModelBlockHiddenNumbersAndroidX)
            CompoundButtonBindingAdapter.setListeners(thirdSwitch, thirdCheckListener, viewModelBlockNotInPhoneBookAndroidX)
            CompoundButtonBindingAdapter.setListeners(fourthSwitch, fourthCheckListener, viewModelBlockTopSpammersAndroidX)
            button.setOnClickListener(updateClickListener)
            titleView.setOnClickListener(optionClickListener)
        }
        if ((dirtyFlags and 0x3001L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(secondSwitch, viewModelBlockHiddenNumbers)
        }
        if ((dirtyFlags and 0x3400L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(thirdSwitch, viewModelBlockNotInPhoneBook)
        }
        if ((dirtyFlags and 0x3008L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(fourthSwitch, viewModelBlockTopSpammers)
        }
        // The card reacts only to isFreemium and to a listener swap or full rebind, never to
        // view-model changes.
        if ((dirtyFlags and 0x2880L) != 0L) {
            card.setVisibility(cardVisibility)
        }
        if ((dirtyFlags and 0x3010L) != 0L) {
            TextViewBindingAdapter.setText(button, updateButtonText)
            button.setEnabled(updateButtonEnabled)
        }
        // Text and visibility are set together, so a null date both blanks the subtitle and hides
        // it.
        if ((dirtyFlags and 0x3040L) != 0L) {
            TextViewBindingAdapter.setText(subtitleView, dbUpdateDateLabel)
            subtitleView.setVisibility(dbUpdateDateVisibility)
        }
        // The title's enabled state follows optionEnabled, so a disabled title ignores the click
        // that would reach onItemClicked with id 6.
        if ((dirtyFlags and 0x2900L) != 0L) {
            titleView.setEnabled(listenerOptionEnabled)
        }
        if ((dirtyFlags and 0x2802L) != 0L) {
            TextViewBindingAdapter.setText(titleView, listenerSubscriptionLabel)
        }
        if ((dirtyFlags and 0x2824L) != 0L) {
            progressBar.setVisibility(progressBarVisibility)
        }
    }

    /**
     * Handles slot 7 (listener.isFreemium) by setting 0x80, which feeds the card mask 0x2880. Only
     * field id 0, a whole-value change, marks anything, and the return value tells the caller
     * whether the binding became dirty.
     */
    fun onHiddenChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        return false
    }

    /**
     * Handles slot 5 (listener.purchases) by setting 0x20, which is part of the progress-bar mask
     * 0x2824.
     */
    fun onAutoUpdateChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    /**
     * Handles slot 1 (listener.subscriptionLabel) by setting 0x2, which refreshes the title text
     * through mask 0x2802.
     */
    fun onButtonTextChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * Handles slot 8 (listener.optionEnabled) by setting 0x100, which refreshes the title's
     * enabled state.
     */
    fun onEnabledChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        return false
    }

    /**
     * Handles slot 2 (listener.purchaseInProgress) by setting 0x4, which re-evaluates the progress
     * bar and whether purchases is read.
     */
    fun onAccountFlagChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    /**
     * Handles slot 9 (viewModel.blockForeignNumbers) by setting 0x200, which refreshes
     * firstSwitch.
     */
    fun onSwitchThreeChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        return false
    }

    /**
     * Handles slot 3 (viewModel.blockTopSpammers) by setting 0x8, which refreshes fourthSwitch.
     */
    fun onSwitchFourChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    /**
     * Any set bit counts as pending, including the all-ones starting value and the 0x2000
     * full-rebind bit.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    /**
     * The adapter calls this before the inverse listener, so each branch reads the LiveData while
     * it still holds the switch's previous state. Negating that value gives the state the user
     * just chose.
     */
    override fun onItemChecked(sourceId: Int, button: CompoundButton, isChecked: Boolean) {
        when (sourceId) {
            1 -> {
                // localize variables for thread safety
                val viewModel: FilteringSettingsViewModel? = this.viewModel
                if (viewModel != null) {
                    val viewModelBlockTopSpammers: LiveData<Boolean>? = viewModel.blockTopSpammers
                    if (viewModelBlockTopSpammers != null) {
                        val viewModelBlockTopSpammersGetValue: Boolean = viewModelBlockTopSpammers.getValue() as Boolean
                        // only user presses are saved, not programmatic changes
                        if (button.isPressed()) {
                            // The source id maps to a switch and a setting: 1 is fourthSwitch with
                            // blockTopSpammers, 2 secondSwitch with blockHiddenNumbers, 3
                            // firstSwitch with blockForeignNumbers, and 4 thirdSwitch with
                            // blockNotInPhoneBook. For example, a stored value of false saves
                            // blockTopSpammers = true.
                            viewModel.saveSettings(blockTopSpammers = !viewModelBlockTopSpammersGetValue)
                        }
                    }
                }
            }
            2 -> {
                // localize variables for thread safety
                val viewModel: FilteringSettingsViewModel? = this.viewModel
                if (viewModel != null) {
                    val viewModelBlockHiddenNumbers: LiveData<Boolean>? = viewModel.blockHiddenNumbers
                    if (viewModelBlockHiddenNumbers != null) {
                        val viewModelBlockHiddenNumbersGetValue: Boolean = viewModelBlockHiddenNumbers.getValue() as Boolean
                        if (button.isPressed()) {
                            viewModel.saveSettings(blockHiddenNumbers = !viewModelBlockHiddenNumbersGetValue)
                        }
                    }
                }
            }
            3 -> {
                // localize variables for thread safety
                val viewModel: FilteringSettingsViewModel? = this.viewModel
                if (viewModel != null) {
                    val viewModelBlockForeignNumbers: LiveData<Boolean>? = viewModel.blockForeignNumbers
                    if (viewModelBlockForeignNumbers != null) {
                        val viewModelBlockForeignNumbersGetValue: Boolean = viewModelBlockForeignNumbers.getValue() as Boolean
                        if (button.isPressed()) {
                            viewModel.saveSettings(blockForeignNumbers = !viewModelBlockForeignNumbersGetValue)
                        }
                    }
                }
            }
            4 -> {
                // localize variables for thread safety
                val viewModel: FilteringSettingsViewModel? = this.viewModel
                if (viewModel != null) {
                    val viewModelBlockNotInPhoneBook: LiveData<Boolean>? = viewModel.blockNotInPhoneBook
                    if (viewModelBlockNotInPhoneBook != null) {
                        val viewModelBlockNotInPhoneBookGetValue: Boolean = viewModelBlockNotInPhoneBook.getValue() as Boolean
                        if (button.isPressed()) {
                            viewModel.saveSettings(blockNotInPhoneBook = !viewModelBlockNotInPhoneBookGetValue)
                        }
                    }
                }
            }
        }
    }

    /**
     * Id 5 comes from the update button and id 6 from the title. Either click is ignored when its
     * source object is null.
     */
    override fun onItemClicked(sourceId: Int) {
        when (sourceId) {
            5 -> {
                // localize variables for thread safety
                val viewModel: FilteringSettingsViewModel? = this.viewModel
                if (viewModel != null) {
                    val context: Context = viewModel.contextProvider.context
                    // Work is enqueued as unique work under one name with REPLACE, so a new
                    // request replaces any pending or running update with that name instead of
                    // queueing a second one.
                    WorkManager.getInstance(context).enqueueUniqueWork(
                        "FilteringUpdateWork",
                        ExistingWorkPolicy.REPLACE,
                        FilteringUpdateWork.RequestBuilder.buildRequest(true)
                    )
                }
            }
            6 -> {
                // localize variables for thread safety
                val listener: SubscriptionsViewModel? = this.listener
                if (listener != null) {
                    // onOptionClick is an extension on SubscriptionsViewModel imported from the
                    // account package.
                    listener.onOptionClick()
                }
            }
        }
    }

    /**
     * Handles slot 0 (viewModel.blockHiddenNumbers) by setting 0x1, which refreshes secondSwitch.
     */
    fun onSwitchOneChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * This assigns instead of ORing, so earlier bits are dropped. That is harmless because 0x2000
     * is inside every mask, so the next pass rereads all sources, rewrites all views and
     * reattaches the listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2000L
        }
        requestRebind()
    }

    /**
     * Handles slot 4 (viewModel.dbUpdateStatus) by setting 0x10, which refreshes the update
     * button's text and enabled state.
     */
    fun onUpdateInProgressChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    /**
     * Handles slot 6 (viewModel.dbUpdateDate) by setting 0x40, which refreshes the subtitle text
     * and visibility.
     */
    fun onUpdateDateChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    // Marks the binding dirty when the LiveData registered under localFieldId changes
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        // Slots are numbered by their updateLiveDataRegistration calls in executeBindings, so a
        // new observed value needs a matching slot here, a handler bit, and that bit in the masks
        // that read and write it.
        return when (localFieldId) {
            0 -> onSwitchOneChanged(fieldId)
            1 -> onButtonTextChanged(fieldId)
            2 -> onAccountFlagChanged(fieldId)
            3 -> onSwitchFourChanged(fieldId)
            4 -> onUpdateInProgressChanged(fieldId)
            5 -> onAutoUpdateChanged(fieldId)
            6 -> onUpdateDateChanged(fieldId)
            7 -> onHiddenChanged(fieldId)
            8 -> onEnabledChanged(fieldId)
            9 -> onSwitchThreeChanged(fieldId)
            10 -> onSwitchTwoChanged(fieldId)
            else -> false
        }
    }

    /**
     * Handles slot 10 (viewModel.blockNotInPhoneBook) by setting 0x400, which refreshes
     * thirdSwitch.
     */
    private fun onSwitchTwoChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
            }
            return true
        }
        return false
    }

    /**
     * Holds the id-to-slot table that the secondary constructor passes to mapBindings. Of those
     * slots, 12 is handed to the base class as the ad template.
     */
    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.FragmentBlockSettingsGeneral_container, 10)
            sViewsWithIds.put(R.id.FragmentBlockSettingsGeneral_title, 11)
            sViewsWithIds.put(R.id.ad_template, 12)
            sViewsWithIds.put(R.id.FragmentBlockSettingsGeneral_update_db_title, 13)
            sViewsWithIds.put(R.id.FragmentBlockSettingsGeneral_update_db_desc, 14)
            sViewsWithIds.put(R.id.SubscriptionsFragment_premium, 15)
            sViewsWithIds.put(R.id.FragmentBlockSettingsGeneral_premium_promotion_main_title, 16)
            sViewsWithIds.put(R.id.FragmentBlockSettingsGeneral_premium_promotion_icon, 17)
            sViewsWithIds.put(R.id.FragmentBlockSettingsGeneral_premium_promotion_title, 18)
            sViewsWithIds.put(R.id.FragmentBlockSettingsGeneral_premium_promotion_desc, 19)
            sViewsWithIds.put(R.id.FragmentBlockSettingsGeneral_premium_promotion_icon_2, 20)
            sViewsWithIds.put(R.id.FragmentBlockSettingsGeneral_premium_promotion_title_2, 21)
            sViewsWithIds.put(R.id.FragmentBlockSettingsGeneral_premium_promotion_desc_2, 22)
        }
    }

    /**
     * Sets a binding variable by its id: 32 routes to setListener and 39 to setViewModel. Any
     * other id returns false without changing state. A value of the wrong type makes the cast
     * throw.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            32 -> setListener(variable as SubscriptionsViewModel?)
            39 -> setViewModel(variable as FilteringSettingsViewModel?)
            else -> return false
        }
        return true
    }
}
