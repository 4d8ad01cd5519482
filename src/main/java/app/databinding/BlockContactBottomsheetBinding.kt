/*
 * Binds a block-or-whitelist bottom sheet to a BlockContactViewModel and two strings, tracking
 * what changed in a bit mask. Setters and LiveData callbacks set bits under the object lock and
 * request a rebind. executeBindings later takes and clears the mask, then updates only the views
 * whose bits are set. The submit button's enabled state and the checkbox follow the view model's
 * isLoading and blockWhitelistSms LiveData, and ticking the box writes back into
 * blockWhitelistSms. Taps come back through onItemClicked, which posts a pendingAction on the view
 * model.
 */
package app.databinding

import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import app.callback.ClickListener
import com.privatia.shield.R
import com.privatia.shield.blocked.ui.BlockContactViewModel
import com.privatia.shield.core.components.StmlButton
import com.privatia.shield.core.components.StmlRadioButton

/**
 * Views come from a 15-slot array filled by mapBindings: slots 5 to 14 are found by view id
 * through VIEW_ID_MAP, and fixed slots are cast and handed to the superclass.
 */
class BlockContactBottomsheetBinding private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : BlockOptionsBinding(bindingComponent, root, bindings[4] as StmlButton, bindings[3] as AppCompatCheckBox, bindings[1] as Button, bindings[12] as StmlRadioButton, bindings[10] as StmlRadioButton, bindings[9] as StmlRadioButton, bindings[7] as StmlRadioButton, bindings[8] as StmlRadioButton, bindings[2] as TextView, bindings[14] as StmlRadioButton, bindings[13] as StmlRadioButton), ClickListener.ClickHandler {
    /**
     * Carries id 2, so a submit tap reaches the id 2 branch of onItemClicked.
     */
    val blockClickListener: ClickListener
    /**
     * Inverse side of the two-way checkbox binding: copies the box state back into the view model.
     */
    val checkedListener: InverseBindingListener

    /**
     * Carries id 1, routed to the dismiss branch of onItemClicked.
     */
    val dismissClickListener: ClickListener
    /**
     * Bits: 1 isLoading changed, 2 blockWhitelistSms changed, 4 hintText, 8 displayText, 16
     * viewModel, 32 full invalidate. -1 marks everything dirty until init calls invalidateAll.
     */
    var dirtyFlags: Long = -1

    constructor(root: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 15, null, VIEW_ID_MAP)
    )

    /**
     * Stores into hintText under bit 4; this text is shown in the description only while
     * displayText is null.
     */
    override fun setDisplayText(displayTextValue: String?) {
        hintText = displayTextValue
        synchronized(this) {
            dirtyFlags = dirtyFlags or 4
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    /**
     * Stores into displayText under bit 8; a non-null value makes the description show the
     * formatted number and turns a submit tap into PhoneAction.
     */
    override fun setHint(hintTextValue: String?) {
        displayText = hintTextValue
        synchronized(this) {
            dirtyFlags = dirtyFlags or 8
        }
        notifyPropertyChanged(23)
        super.requestRebind()
    }

    /**
     * Bit 16 is in every mask used by executeBindings, so a new view model refreshes every bound
     * view.
     */
    override fun setSelectedOption(viewModelValue: BlockContactViewModel?) {
        viewModel = viewModelValue
        synchronized(this) {
            dirtyFlags = dirtyFlags or 16
        }
        notifyPropertyChanged(39)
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
        // The mask is copied and cleared under the lock, so a change that arrives during the pass
        // sets a fresh bit for the next pass instead of being lost.
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }
        val emailText: String? = hintText
        val textLabel: String? = this.displayText
        val viewModel: BlockContactViewModel? = this.viewModel
        val isPhoneBlocked: Boolean
        // 60 is 4|8|16|32, so any text, view model or full change re-decides the description
        // source.
        if (dirtyFlags and 60L != 0L) {
            isPhoneBlocked = textLabel != null
            if (dirtyFlags and 60L != 0L) {
                // 512 marks the phone branch and is tested again before formatting the number.
                dirtyFlags = if (isPhoneBlocked) {
                    dirtyFlags or 512
                } else {
                    dirtyFlags or 256
                }
            }
        } else {
            isPhoneBlocked = false
        }
        var isSubmitEnabled = false
        var stringBlockOrWhitelist: String? = null
        var doubleCheck: String? = null
        var blockWhitelistSmsValue = false
        // 51 is 1|2|16|32: either LiveData changing, a new view model, or a full invalidate.
        if (dirtyFlags and 51L != 0L) {
            if (dirtyFlags and 49L != 0L) {
                val submitEnabled: MutableLiveData<Boolean>? = viewModel?.isLoading
                // Registered as local field 0, so later changes to this LiveData come back through
                // onFieldChange with sender 0 and set bit 1.
                updateLiveDataRegistration(0, submitEnabled)
                // A null view model or a null LiveData value unboxes to false.
                isSubmitEnabled = ViewDataBinding.safeUnbox(submitEnabled?.value)
            }
            if (dirtyFlags and 48L != 0L) {
                var isBlockFeature = false
                if (viewModel != null) {
                    isBlockFeature = viewModel.isBlockFeature
                }
                if (dirtyFlags and 48L != 0L) {
                    dirtyFlags = if (isBlockFeature) {
                        dirtyFlags or 2176
                    } else {
                        dirtyFlags or 1088
                    }
                }
                // isBlockFeature picks block or whitelist wording for both the button and the
                // checkbox; with no view model it stays false, giving the whitelist wording.
                stringBlockOrWhitelist = if (isBlockFeature) {
                    this.submitButton.getResources().getString(R.string.BlockContactBottomsheet_block_btn)
                } else {
                    this.submitButton.getResources().getString(R.string.BlockContactBottomsheet_whitelist_btn)
                }
                doubleCheck = this.agreeCheckBox.getResources()
                    .getString(if (isBlockFeature) R.string.block_sms else R.string.whitelist_sms)
            }
            if (dirtyFlags and 50L != 0L) {
                val blockWhitelistSms: MutableLiveData<Boolean>? = viewModel?.blockWhitelistSms
                // Registered as local field 1, so changes come back as sender 1 and set bit 2.
                updateLiveDataRegistration(1, blockWhitelistSms)
                blockWhitelistSmsValue = ViewDataBinding.safeUnbox(blockWhitelistSms?.value)
            }
        }
        var formattedNumber: String? = null
        if (dirtyFlags and 512L != 0L && viewModel != null) {
            // Runs only when displayText is non-null and a view model exists; with displayText set
            // but no view model, formattedNumber stays null and the description is cleared.
            formattedNumber = viewModel.formatPhoneNumber.invoke(textLabel!!)
        }
        var textFormattedNumber: String? = null
        if (dirtyFlags and 60L != 0L) {
            // Example: displayText null and hintText set gives hintText; displayText set gives the
            // formatted number instead.
            var textFormattedNumber2: String? = emailText
            if (isPhoneBlocked) {
                textFormattedNumber2 = formattedNumber
            }
            textFormattedNumber = textFormattedNumber2
        }
        if (dirtyFlags and 49L != 0L) {
            // Example: only isLoading changed, so the mask is 1; 1 and 49 is nonzero, so the
            // button is updated, while 1 and 48 and 1 and 60 are zero, so the labels and
            // description are left alone.
            this.submitButton.setEnabled(isSubmitEnabled)
        }
        if (dirtyFlags and 32L != 0L) {
            // Bit 32 is set only by invalidateAll, so the listeners are attached once, from init,
            // and the setters never reattach them.
            this.submitButton.setOnClickListener(this.blockClickListener)
            // checkedListener goes in as the attribute-changed listener, closing the two-way loop
            // with setChecked below.
            CompoundButtonBindingAdapter.setListeners(this.agreeCheckBox, null, this.checkedListener)
            this.cancelButton.setOnClickListener(this.dismissClickListener)
        }
        if (dirtyFlags and 48L != 0L) {
            TextViewBindingAdapter.setText(this.submitButton, stringBlockOrWhitelist)
            TextViewBindingAdapter.setText(this.agreeCheckBox, doubleCheck)
        }
        if (dirtyFlags and 50L != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.agreeCheckBox, blockWhitelistSmsValue)
        }
        if (dirtyFlags and 60L != 0L) {
            this.descriptionView.setText(textFormattedNumber)
        }
    }

    /**
     * Id 1 posts DismissAction. Id 2 posts PhoneAction with displayText when it is non-null;
     * otherwise it posts EmailAction, which needs hintText to be non-null. Nothing is posted
     * without a view model.
     */
    override fun onItemClicked(view: Int) {
        val textLabel: String? = hintText
        val displayText: String? = displayText
        val typeValue: BlockContactViewModel? = viewModel
        when (view) {
            1 -> if (typeValue != null) {
                typeValue.pendingAction.setValue(BlockContactViewModel.BlockContactAction.DismissAction)
            }
            2 -> if (displayText != null) {
                if (typeValue != null) {
                    typeValue.pendingAction.setValue(BlockContactViewModel.BlockContactAction.PhoneAction(displayText))
                }
            } else if (typeValue != null) {
                typeValue.pendingAction.setValue(BlockContactViewModel.BlockContactAction.EmailAction(textLabel!!))
            }
        }
    }

    /**
     * 32 falls in every mask, so the next pass recomputes everything and attaches the listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 32
        }
        super.requestRebind()
    }

    /**
     * Sender numbers match the local field ids given to updateLiveDataRegistration; unknown
     * senders request no rebind.
     */
    override fun onFieldChange(sender: Int, value: Any, index: Int): Boolean {
        when (sender) {
            0 -> return onChangeSubmitEnabled(index)
            1 -> return onChangeTypeValue(value as MutableLiveData<*>, index)
        }
        return false
    }

    /**
     * Only fieldId 0, the whole LiveData changing, marks bit 1; returning true asks the base class
     * to rebind.
     */
    fun onChangeSubmitEnabled(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1
            }
            return true
        }
        return false
    }

    private fun onChangeTypeValue(TypeValue: MutableLiveData<*>, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 2
            }
            return true
        }
        return false
    }

    /**
     * Clears the view tags that mapBindings matched on, then ties this binding to the root view.
     */
    init {
        dirtyFlags = -1
        submitButton.setTag(null)
        agreeCheckBox.setTag(null)
        cancelButton.setTag(null)
        descriptionView.setTag(null)
        (bindings[0] as NestedScrollView).setTag(null)
        setRootTag(root)
        dismissClickListener = ClickListener(this, 1)
        blockClickListener = ClickListener(this, 2)
        checkedListener = object : InverseBindingListener {
            override fun onChange() {
                val isChecked: Boolean = agreeCheckBox.isChecked()
                val viewModelBlockWhitelistSms: MutableLiveData<Boolean>?
                if (viewModel != null) {
                    viewModelBlockWhitelistSms = viewModel!!.blockWhitelistSms
                    viewModelBlockWhitelistSms?.setValue(isChecked)
                }
            }
        }
        // Replaces the -1 start value with 32, scheduling the first full pass.
        invalidateAll()
    }

    companion object {
        /**
         * Shared by all instances and filled once; each layout id maps to its slot in the bindings
         * array.
         */
        val VIEW_ID_MAP: SparseIntArray = SparseIntArray()

        init {
            VIEW_ID_MAP.put(R.id.BlockContactBottomsheet_subtitle, 5)
            VIEW_ID_MAP.put(R.id.BlockContactBottomsheet_type_group, 6)
            VIEW_ID_MAP.put(R.id.BlockContactBottomsheet_sales_btn, 7)
            VIEW_ID_MAP.put(R.id.BlockContactBottomsheet_survey_btn, 8)
            VIEW_ID_MAP.put(R.id.BlockContactBottomsheet_political_btn, 9)
            VIEW_ID_MAP.put(R.id.BlockContactBottomsheet_other_btn, 10)
            VIEW_ID_MAP.put(R.id.BlockContactBottomsheet_origin_group, 11)
            VIEW_ID_MAP.put(R.id.BlockContactBottomsheet_company_tbtn, 12)
            VIEW_ID_MAP.put(R.id.BlockContactBottomsheet_user_tbtn, 13)
            VIEW_ID_MAP.put(R.id.BlockContactBottomsheet_unknown_tbtn, 14)
        }
    }

    /**
     * The ids match those sent by notifyPropertyChanged in the setters; any other id returns false
     * and sets nothing.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            8 -> setDisplayText(variable as String?)
            23 -> setHint(variable as String?)
            39 -> setSelectedOption(variable as BlockContactViewModel?)
            else -> return false
        }
        return true
    }
}
