/*
 * When run, hands a set of search terms and results to the search fragment through its static
 * applySearchResults handler.
 */
package xyz.fenvaria.messenger.fragment;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultsRunnable implements Runnable {
    public final SearchFragment fragment;
    public final List results;
    public final List terms;

    public SearchResultsRunnable(SearchFragment searchFragment, ArrayList terms, ArrayList results) {
        this.fragment = searchFragment;
        // The lists are stored as given, not copied, so any change the caller makes before run()
        // is what the fragment receives.
        this.terms = terms;
        this.results = results;
    }

    @Override
    public final void run() {
        SearchFragment.applySearchResults(this.fragment, this.terms, this.results);
    }
}
