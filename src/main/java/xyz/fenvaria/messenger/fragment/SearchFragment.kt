/*
 * Shows the conversations that match a search text, in a RecyclerView built in code. search keeps
 * the query, cancels the running collection and, for a non-empty query, collects DataSource's
 * search flow into the adapter on the view's lifecycle scope. A query given before the view exists
 * is kept, and onViewCreated runs it again.
 */
package xyz.fenvaria.messenger.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter
import xyz.fenvaria.messenger.shared.data.DataSource

/** The conversations whose names or numbers hold the search text. */
class SearchFragment : Fragment() {
    private var query: String? = null
    private var adapter: ConversationListAdapter? = null
    /**
     * Cancelled on each new search, so results from an older query cannot overwrite those of a
     * newer one.
     */
    private var searchJob: Job? = null

    val isSearching: Boolean
        get() = !query.isNullOrEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = ConversationListAdapter(inflater.context.applicationContext, lifecycleScope) { }
        this.adapter = adapter
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = search(query)

    /** Shows the matches of [query]; null or empty clears the list. */
    fun search(query: String?) {
        this.query = query
        searchJob?.cancel()
        // With no view there is no adapter, so the query is only stored, to be run again when the
        // view is created.
        val adapter = adapter ?: return
        if (query.isNullOrEmpty()) {
            adapter.conversations = emptyList()
            return
        }
        val context = requireContext().applicationContext
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            // The launched coroutine is handed to the flow as its scope, and SEARCH_LIMIT caps how
            // many results are asked for.
            DataSource.searchConversationsFlow(context, query, this, SEARCH_LIMIT).collect { adapter.conversations = it }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    companion object {
        const val SEARCH_LIMIT = 100

        fun newInstance() = SearchFragment()

        /** A search's results, posted to the list (the conversations among them). */
        @JvmStatic fun applySearchResults(fragment: SearchFragment, terms: List<*>, results: List<*>) {
            // Any result that is not a Conversation is dropped, and terms is not read.
            fragment.adapter?.conversations = results.filterIsInstance<xyz.fenvaria.messenger.shared.data.model.Conversation>()
        }
    }
}
