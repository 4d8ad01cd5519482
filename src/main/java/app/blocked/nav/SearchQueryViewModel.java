/*
 * Keeps the search query in live data seeded with an empty string, so its first value is never
 * null.
 */
package app.blocked.nav;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

public final class SearchQueryViewModel extends ViewModel
{
    @NotNull
    public final MutableLiveData<String> searchQuery = new MutableLiveData<>("");
}
