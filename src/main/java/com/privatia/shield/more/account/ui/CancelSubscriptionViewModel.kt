package com.privatia.shield.more.account.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The cancel-subscription screen's model, written from its screen and binding: one-shot events
 * that the screen consumes (it sets the value back to null).
 */
class CancelSubscriptionViewModel : ViewModel() {

    val events = MutableLiveData<CancelSubscriptionEvent?>()

    sealed class CancelSubscriptionEvent {
        object NavigateUp : CancelSubscriptionEvent()
        object OpenSubscriptions : CancelSubscriptionEvent()
    }
}
