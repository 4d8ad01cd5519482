/*
 * Adapts an ActionHandler into a LiveData Observer and forwards each emitted action to it.
 * Equality and hash go by the wrapped handler, so two wrappers of one handler count as the same
 * observer.
 */
package com.privatia.shield.sms.ui.messages

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: ActionHandler) : Observer<SmsMessagesViewModel.ViewAction?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(action: SmsMessagesViewModel.ViewAction?) {
        function(action)
    }
}
