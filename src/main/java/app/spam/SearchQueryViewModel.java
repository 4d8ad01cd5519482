/*
 * Holds the search query as observable live data, starting empty rather than null.
 */
package app.spam;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

public final class SearchQueryViewModel extends ViewModel {
    @NotNull
    public final MutableLiveData<String> query = new MutableLiveData<>("");
}
