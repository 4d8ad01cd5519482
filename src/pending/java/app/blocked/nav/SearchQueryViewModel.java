package app.blocked.nav;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.o0_2;

import org.jetbrains.annotations.NotNull;

public final class SearchQueryViewModel extends ViewModel
{
    /**
     * Holds the search text. It starts as an empty string, not null.
     */
    @NotNull
    public final o0_2<String> searchQuery = new o0_2<>("");
}
