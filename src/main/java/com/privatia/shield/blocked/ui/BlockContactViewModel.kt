/*
 * View model that records a block for a phone number or an email, reading the sheet's arguments
 * from SavedStateHandle and running the record work on its own main-thread coroutine scope. Each
 * block method clears isLoading, snapshots blockWhitelistSms, and launches a record coroutine
 * object that receives the view model itself along with the request values. The scope is cancelled
 * in onCleared, which ends any work still running.
 */
package com.privatia.shield.blocked.ui

import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.privatia.shield.StmlApp
import com.privatia.shield.core.domain.model.SmsPayload
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.domain.PhoneNumberFormatter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.AppLogger
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import app.blocked.usecases.AddBlockingStateContactUseCase

@HiltViewModel
class BlockContactViewModel @Inject constructor(
    val addBlockingStateContact: AddBlockingStateContactUseCase,
    val dispatchersProvider: DispatchersProvider,
    savedStateHandle: SavedStateHandle,
    val formatPhoneNumber: PhoneNumberFormatter,
    @ApplicationContext context: Context
) : AndroidViewModel(context as StmlApp) {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope or later launches; the
     * handler only logs the failure.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { context, _ ->
        AppLogger.logger.d("Exception in BlockWhitelistContactViewModel", context)
    })

    // MARK: LiveData
    val isLoading = MutableLiveData(true)
    val blockWhitelistSms = MutableLiveData(true)
    /**
     * True only when the feature type argument is exactly block_feature; a missing argument gives
     * false.
     */
    val isBlockFeature: Boolean = savedStateHandle.get<String>("key_feature_type") == "block_feature"

    private val callArgument = savedStateHandle.get<Boolean>("key_call_payload")
    private val smsPayload = savedStateHandle.get<SmsPayload>("key_sms_payload")
    sealed class BlockContactAction {
        class EmailAction(val email: String) : BlockContactAction()

        class PhoneAction(val phoneNumber: String) : BlockContactAction()

        class ShowMoreAction(val contactId: Long) : BlockContactAction()

        object DismissAction : BlockContactAction()
    }
    /**
     * One-shot command read by the sheet, which resets it to null after handling each action.
     */
    val pendingAction = MutableLiveData<BlockContactAction?>()

    fun blockPhoneNumber(phoneNumber: String, type: Type, origin: Origin) {
        isLoading.value = false
        // The formatted number is used only in the log; the record coroutine receives the raw
        // phoneNumber.
        val formattedNumber = formatPhoneNumber(phoneNumber)
        // Snapshotted before launching so a later toggle does not change this request; a null
        // value counts as false.
        val shouldBlockWhitelistSms = blockWhitelistSms.value ?: false
        AppLogger.logger.info(
            "Number $formattedNumber, type: $type, origin: $origin, blockWhitelistSms: $shouldBlockWhitelistSms"
        )
        scope.launch {
            AddFilterRecordCoroutine(this@BlockContactViewModel, phoneNumber, type, origin, shouldBlockWhitelistSms).run()
        }
    }

    fun blockEmailFilter(email: String, type: Type, origin: Origin, firstName: String?, lastName: String?) {
        isLoading.value = false
        val shouldBlockWhitelistSms = blockWhitelistSms.value ?: false
        scope.launch {
            AddEmailFilterRecordCoroutine(this@BlockContactViewModel, type, origin, shouldBlockWhitelistSms, email, firstName, lastName).run()
        }
    }

    override fun onCleared() {
        // Cancels every record coroutine still running in this scope once the view model is
        // discarded.
        scope.cancel()
        super.onCleared()
    }

}
