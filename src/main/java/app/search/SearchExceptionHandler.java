/*
 * Coroutine exception handler for the search view model that turns uncaught failures into search
 * state. Every throwable is printed and then mapped. Server errors with the external-service code
 * hand off to a launched handler. Other server errors and unknown throwables post SearchIdle, and
 * LookupFailedException posts SearchFailed carrying its message.
 */
package app.search;

import androidx.lifecycle.MutableLiveData;

import apierror.ServerErrorException;

import com.privatia.shield.core.domain.model.ErrorCode;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class SearchExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final MainSearchViewModel viewModel;

    public SearchExceptionHandler(MainSearchViewModel dialName) {
        super(CoroutineExceptionHandler.Key);
        this.viewModel = dialName;
    }

    @Override
    public final void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable th) {
        MainSearchViewModel mainSearchViewModel;
        th.printStackTrace();
        if (th instanceof ServerErrorException) {
            ErrorCode errorCode = ((ServerErrorException) th).getError().getErrorCode();
            // External-service errors launch an ExceptionHandler (the common app error) on the
            // view model's scope and return.
            if (ErrorCode.EXTERNAL_SERVICE_ERROR == errorCode) {
                async.Launcher.launch(this.viewModel.getVmScope(), null, null, new ExceptionHandler(this.viewModel, null), 3);
                return;
            }
            mainSearchViewModel = this.viewModel;
            // postValue, unlike setValue, may be called from any thread, and the handler runs on
            // whatever thread the failing coroutine was using.
            mainSearchViewModel.searchState.postValue(MainSearchViewModel.SearchState.SearchIdle.INSTANCE);
        } else if (th instanceof MainSearchViewModel.LookupFailedException) {
            MutableLiveData dialName = this.viewModel.searchState;
            String message = th.getMessage();
            // A missing message becomes an empty string, so SearchFailed never receives null.
            if (message == null) {
                message = "";
            }
            dialName.postValue(new MainSearchViewModel.SearchState.SearchFailed(message));
        } else {
            this.viewModel.searchState.postValue(MainSearchViewModel.SearchState.SearchIdle.INSTANCE);
        }
    }
}
