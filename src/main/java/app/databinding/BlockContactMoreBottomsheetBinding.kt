/*
 * Binds a bottom sheet's two text fields and two buttons to a BlockContactMoreViewModel presenter,
 * both ways: the presenter's callerInfo and callerName LiveData fill the fields, and text watchers
 * write edits back into the same LiveData. Setters, LiveData callbacks and invalidateAll only set
 * bits in mDirtyFlags and request a rebind. executeBindings later clears those bits under the lock
 * and applies only the parts they mark. Button taps come back through onItemClicked: id 1 enqueues
 * a report job and dismisses the sheet, and id 2 logs and saves the entered caller details.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import app.blocked.nav.BlockContactMoreViewModel
import app.blocked.nav.saveFilterRecord
import app.callback.ClickListener
import com.privatia.shield.R
import com.privatia.shield.core.components.StmlButton
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import com.privatia.shield.core.service.ReportBlacklistingOrWhitelistingWork
import kotlinx.coroutines.launch
import logging.AppLogger

class BlockContactMoreBottomsheetBinding private constructor(
        bindingComponent: DataBindingComponent?,
        view: View,
        bindings: Array<Any?>
) : InputFormBinding(

        bindingComponent,
        view,
        bindings[3] as EditText,
        bindings[2] as EditText,
        bindings[1] as Button,
        bindings[4] as StmlButton,
        bindings[8] as View
), ClickListener.ClickHandler {

    /**
     * Inverse half of the email field's two-way binding: after each edit it copies the field's
     * text into presenter.callerInfo. The edit is dropped when either the presenter or its
     * LiveData is null.
     */
    val emailInputListener = object : InverseBindingListener {
        override fun onChange() {
            val callerInfoText = TextViewBindingAdapter.getTextString(emailInput)
            val presenter = presenter

            if (presenter != null) {
                val callerInfo = presenter.callerInfo
                if (callerInfo != null) {
                    callerInfo.value = callerInfoText
                }
            }
        }
    }

    /**
     * Same as emailInputListener, but it copies the passwordInput text into presenter.callerName.
     */
    val passwordInputListener = object : InverseBindingListener {
        override fun onChange() {
            val callerNameText = TextViewBindingAdapter.getTextString(passwordInput)
            val presenter = presenter

            if (presenter != null) {
                val callerName = presenter.callerName
                if (callerName != null) {
                    callerName.value = callerNameText
                }
            }
        }
    }

    // 0x1: sendEnabled, 0x2: callerInfo, 0x4: callerName, 0x8: presenter, 0x10: invalidate all
    var mDirtyFlags: Long = -0x1L
    /**
     * The ids 2 and 1 given to these listeners are the values onItemClicked branches on, so a
     * change here must be matched there.
     */
    val sendInfoClickListener: ClickListener
    val blockClickListener: ClickListener

    init {
        emailInput.setTag(null as Any?)
        passwordInput.setTag(null as Any?)
        submitButton.setTag(null as Any?)
        cancelButton.setTag(null as Any?)
        (bindings[0] as ConstraintLayout).setTag(null as Any?)
        // The views were untagged above and the root is tagged, so the layout's binding tags do
        // not stay on the views after mapping.
        setRootTag(view)

        sendInfoClickListener = ClickListener(this, 2)
        blockClickListener = ClickListener(this, 1)
        // invalidateAll replaces the all-ones initial value with 0x10, so the first
        // executeBindings installs the text watchers and click listeners once.
        invalidateAll()
    }

    /**
     * mapBindings fills nine slots. Slots 0 to 4 come from the layout's bound views, and
     * sViewsWithIds4 puts the four plain views into slots 5 to 8. Slot 8 is passed to the
     * superclass.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(
            bindingComponent,
            view,
            9,
            null,
            sViewsWithIds4
        )
    )

    /**
     * Sets bit 0x8, which every mask in executeBindings includes. A new presenter therefore
     * re-registers all three LiveData observers and refreshes both fields. 39 is the same variable
     * id that setVariable accepts.
     */
    override fun setPresenter(presenter: BlockContactMoreViewModel?) {
        this.presenter = presenter
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(39)
        super.requestRebind()
    }

    /**
     * fieldId 0 is data binding's whole-object change id. Returning true makes the framework
     * request a rebind, which then pushes the new callerInfo into emailInput.
     */
    fun onCallerInfoChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
                return true
            }
        }
        return false
    }

    fun onSendEnabledChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 0x1L
                return true
            }
        }
        return false
    }

    /**
     * The flags are copied and cleared inside the lock, so a change that arrives during this pass
     * sets fresh bits and causes another pass instead of being lost.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val presenter = this.presenter
        var sendEnabled = false
        val callerInfoValue: String?
        val callerNameValue: String?
        if ((0x1fL and dirtyFlags) != 0L) {
            // 0x19 is sendEnabled, presenter or invalidate-all. For example, a setPresenter call
            // alone gives flags 0x8, and 0x8 and 0x19 is non-zero, so this branch runs.
            if ((dirtyFlags and 0x19L) != 0L) {
                val sendEnabledLiveData = presenter?.sendEnabled
                // Local field id 0 ties this LiveData to the first branch of onFieldChange.
                // Passing null when there is no presenter removes the old observer.
                updateLiveDataRegistration(0, sendEnabledLiveData)
                // A null or missing value unboxes to false, so the cancel button is disabled until
                // the presenter reports true.
                sendEnabled = ViewDataBinding.safeUnbox(sendEnabledLiveData?.value)
            }
            if ((dirtyFlags and 0x1aL) != 0L) {
                val callerInfo = presenter?.callerInfo
                updateLiveDataRegistration(1, callerInfo)
                callerInfoValue = callerInfo?.value
            } else {
                callerInfoValue = null
            }
            if ((dirtyFlags and 0x1cL) != 0L) {
                val callerName = presenter?.callerName
                updateLiveDataRegistration(2, callerName)
                callerNameValue = callerName?.value
            } else {
                callerNameValue = null
            }
        } else {
            callerNameValue = null
            callerInfoValue = null
        }
        // A change to callerName alone gives flags 0x4, and 0x4 and 0x1a is zero, so emailInput
        // keeps its text.
        if ((0x1aL and dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(emailInput, callerInfoValue)
        }
        // Bit 0x10 is set only by invalidateAll, so watchers and click listeners are attached on
        // the first pass and not again after later presenter changes.
        if ((0x10L and dirtyFlags) != 0L) {
            TextViewBindingAdapter.setTextWatcher(emailInput, null, null, null, emailInputListener)
            TextViewBindingAdapter.setTextWatcher(passwordInput, null, null, null, passwordInputListener)
            submitButton.setOnClickListener(blockClickListener)
            cancelButton.setOnClickListener(sendInfoClickListener)
        }
        if ((dirtyFlags and 0x1cL) != 0L) {
            TextViewBindingAdapter.setText(passwordInput, callerNameValue)
        }
        if ((dirtyFlags and 0x19L) != 0L) {
            cancelButton.setEnabled(sendEnabled)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    /**
     * Both paths do nothing while no presenter is set.
     */
    override fun onItemClicked(viewId: Int) {
        if (viewId != 1) {
            if (viewId == 2) {
                val viewModel = presenter
                if (viewModel != null) {
                    // Empty fields become empty strings, so the log line and saveFilterRecord
                    // never receive null.
                    val callerName = viewModel.callerName.value ?: ""
                    val callerInfo = viewModel.callerInfo.value ?: ""
                    val logger = AppLogger.tree
                    val message = StringBuilder("Sending additional info. CallerName: ")
                        .append(callerName)
                        .append(", caller info: ")
                        .append(callerInfo)
                        .append(", caller records: ")
                        .append(viewModel.records())
                        .append(", number: ")
                    val blockNumber = viewModel.savedStateHandle
                        .get<String>("key_block_contact_more_number")
                    logger.log(message.append(blockNumber ?: "").toString())
                    // Setting this to false reaches the sendEnabled observer, which sets bit 0x1,
                    // so the next pass disables cancelButton.
                    viewModel.sendEnabled.value = false
                    // saveFilterRecord runs in the presenter's coroutineScope, so the click
                    // handler returns at once and the work is tied to that scope.
                    viewModel.coroutineScope.launch(
                        block = { viewModel.saveFilterRecord(callerName, callerInfo) }
                    )
                }
            }
        } else {
            // The blocking path reads the contact number and the optional call, SMS and email
            // payloads that were stored in the presenter's savedStateHandle.
            val viewModel = presenter
            if (viewModel != null) {
                val records = viewModel.records()
                val savedStateHandle = viewModel.savedStateHandle
                val blockNumber = savedStateHandle.get<String>("key_block_contact_more_number") ?: ""
                val callPayload = savedStateHandle.get<Boolean>("key_call_payload")
                // If no call flag was stored, the report is sent as a non-call.
                val isCall = callPayload ?: false
                val smsPayload = savedStateHandle.get<SmsPayload>("key_sms_payload")
                val emailPayload = savedStateHandle.get<EmailPayload>("key_email_payload")
                val reportNumberUseCase = viewModel.reportNumberUseCase
                ReportBlacklistingOrWhitelistingWork.enqueueWork(
                    reportNumberUseCase.context,
                    records,
                    blockNumber,
                    isCall,
                    smsPayload,
                    emailPayload
                )
                // The sheet is dismissed through the presenter's navigation event right after the
                // work is queued; this code does not wait for the result.
                viewModel.navigationEvent.value = BlockContactMoreViewModel.Event.Dismiss
            }
        }
    }

    /**
     * The flags are assigned rather than OR-ed. That is enough because 0x10 is part of every mask
     * in executeBindings.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 0x10L
        }
        super.requestRebind()
    }

    /**
     * Local ids 0, 1 and 2 are the LiveData registered in executeBindings: sendEnabled, callerInfo
     * and callerName. Any other id, or any fieldId other than 0, is ignored.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false
                }
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x4L
                    }
                    return true
                }
                return false
            }
            return onCallerInfoChanged(fieldId)
        }
        return onSendEnabledChanged(fieldId)
    }

    companion object {

        /**
         * These layout ids have no binding expressions; they only reserve the slots mapBindings
         * fills for them.
         */
        @JvmField
        val sViewsWithIds4: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds4.put(R.id.BlockContactMoreBottomsheet_title, 5)
            sViewsWithIds4.put(R.id.BlockContactMoreBottomsheet_subtitle, 6)
            sViewsWithIds4.put(R.id.BlockContactMoreBottomsheet_subtitle_2, 7)
            sViewsWithIds4.put(R.id.view_for_adjust_resize, 8)
        }
    }

    /**
     * Only the presenter variable, id 39, is accepted. Any other id returns false so the caller
     * can tell it was not applied.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            39 -> setPresenter(variable as BlockContactMoreViewModel?)
            else -> return false
        }
        return true
    }
}
