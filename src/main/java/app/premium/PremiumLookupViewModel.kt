/*
 * Runs a contacts lookup for the typed search term and exposes the loading flag, the results and
 * an error message as LiveData for the screen. Each lookup is launched in a Main-thread scope and
 * switches to the IO dispatcher for the repository call, then posts results back. Failures go to
 * an exception handler that clears loading and posts a message. The scope is cancelled when the
 * view model is cleared.
 */
package app.premium

import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.privatia.shield.core.data.api.model.ApiLookupResult
import app.lookup.SearchRepository
import apierror.ServerErrorException
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.utils.DispatchersProvider

class PremiumLookupViewModel(
    val dispatchers: DispatchersProvider,
    val lookupSearch: SearchRepository,
    context: Context
) :
    AndroidViewModel(context as StmlApp) {
    /**
     * SupervisorJob keeps one failed lookup from cancelling the scope, so later lookups can still
     * run.
     */
    private val scope = CoroutineScope(
        Dispatchers.Main
                + SupervisorJob()
                + LookupExceptionHandler(CoroutineExceptionHandler)
    )
    val errorMessage = MutableLiveData<String>()

    val searchText = MutableLiveData<String>("".trim())
    val loading = MutableLiveData<Boolean?>(false)
    val lookupResults = MutableLiveData<List<ApiLookupResult>>()
    fun lookup() {
        scope.launch {
            loading.value = true
            withContext(dispatchers.io()) {
                // the server's contacts/lookup answer for the typed term: its records, or its message when it has none
                val response = lookupSearch.lookupResponse(searchText.value.orEmpty())
                // Error text is posted only when no records came back. Records are posted even
                // when the list is empty, so an old list is replaced.
                response.errorMessage?.takeIf { response.lookupRecords.isEmpty() }?.let { errorMessage.postValue(it) }
                lookupResults.postValue(response.lookupRecords)
            }
            // Reached only after a successful call; on failure the exception handler resets
            // loading instead.
            loading.value = false
        }
    }

    /** The screen's query (its argument): looked up at once. */
    fun submitQuery(query: String) {
        // This is set through value, so the call must run on the main thread, before lookup reads
        // it.
        searchText.value = query
        lookup()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any lookup still running so it cannot post into this cleared view model.
        scope.cancel()
    }

    /**
     * The class is inner so it can reach loading, errorMessage and the application. It is
     * registered under the CoroutineExceptionHandler key and receives uncaught failures from
     * launched lookups: a ServerErrorException shows the server's own message, and anything else
     * shows a generic app error string.
     */
    private inner class LookupExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            loading.value = false
            when (e) {
                is ServerErrorException -> {
                    errorMessage.postValue(e.error.errorMessage)

                }
                else -> errorMessage.postValue(getApplication<StmlApp>().getString(R.string.common_app_error))
            }
        }
    }
}
