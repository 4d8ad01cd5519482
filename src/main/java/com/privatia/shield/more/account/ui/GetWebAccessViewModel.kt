/*
 * Holds the web access code state and runs the fetch that fills it. getWebAccessCode launches
 * GetWebAccessCodeCoroutine on a main-thread scope, and that helper reads this view model's
 * dispatcher and repository and writes codeState. code follows codeState, giving the token only
 * for Success and null otherwise. A failed fetch reaches the scope's handler instead, which sets
 * Failure and an error string.
 */
package com.privatia.shield.more.account.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import app.user.UserRepositoryCarrier
import timber.log.Timber

class GetWebAccessViewModel(
    context: Context,
    val dispatchersProvider: DispatchersProvider,
    val requestWebAccessCode: UserRepositoryCarrier,
) : AndroidViewModel(context as Application) {

    sealed class WebAccessState {
        class Success(val code: String) : WebAccessState()
        object Loading : WebAccessState()
        object Failure : WebAccessState()
    }

    sealed class WebAccessEvent {
        class ShowMessage(val code: String) : WebAccessEvent()
        object Dismissed : WebAccessEvent()
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later calls to
     * getWebAccessCode can still run.
     */
    private val scope = CoroutineScope(
        Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, exception ->
            Timber.d(exception, "Uncaught exception in GetWebAccessViewModel scope")
            codeState.value = WebAccessState.Failure
            errorMessage.value = getApplication<StmlApp>().getString(
                R.string.common_app_error
            )
        },
    )

    /**
     * Starts as Failure, so code is null until a fetch succeeds.
     */
    val codeState = MutableLiveData<WebAccessState>(WebAccessState.Failure)

    private object ErrorCodeSelector : (WebAccessState) -> String? {
        override fun invoke(state: WebAccessState): String? = (state as? WebAccessState.Success)?.code
    }

    val code: LiveData<String?> = codeState.map(ErrorCodeSelector)

    val errorMessage = MutableLiveData<String>()
    val events = MutableLiveData<WebAccessEvent>()

    fun getWebAccessCode() = scope.launch {
        GetWebAccessCodeCoroutine(this@GetWebAccessViewModel).run()
    }

    override fun onCleared() {
        // Cancels any fetch still running so it cannot write state after the view model is
        // cleared.
        scope.cancel()
        super.onCleared()
    }
}
