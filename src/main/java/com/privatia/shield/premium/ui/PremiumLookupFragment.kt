/*
 * Hosts a search toolbar over a lookup view model. When the view is created, it copies a
 * navigation search term into the view model's search text and submits it, but only if the view
 * model has no text yet. It hands the toolbar an AccountInfo holding a query listener that does
 * nothing, the view model's searchText, and a clear action. Once the view exists, it logs every
 * non-null lookup result.
 */
package com.privatia.shield.premium.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.databinding.SearchToolbarBinding
import app.logging.AppLogger
import app.premium.EmailRequestSentComponent
import app.premium.LookupFragmentArgs
import app.premium.PremiumLookupViewModel
import app.search.MessageSink
import app.toolbar.AccountInfo

class PremiumLookupFragment: EmailRequestSentComponent() {

    private val viewModel: PremiumLookupViewModel by viewModels()
    private val args  by navArgs<LookupFragmentArgs>()

    /**
     * Discards every query it receives.
     */
    private class NoOpQueryListener : MessageSink{
        override fun onMessage(query: String) {
        }
    }

    /**
     * Returns a lambda instead of running it: when called, it empties the field, drops focus,
     * hides the keyboard, then rebinds the toolbar.
     */
    private fun ClearSearchAction(toolbarBinding: SearchToolbarBinding) = {
        toolbarBinding.toolbarSearch.toolbarSearchEt.setText("")
        toolbarBinding.toolbarSearch.toolbarSearchEt.clearFocus()
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            toolbarBinding.toolbarSearch.toolbarSearchEt.windowToken,
            0
        )
        toolbarBinding.invalidateAll()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = SearchToolbarBinding.inflate(inflater, container, false).apply {
            // Tying the binding to the view lifecycle stops LiveData updates once the view is
            // destroyed.
            toolbarSearch.lifecycleOwner = viewLifecycleOwner
        }

        // Run the search term passed in the arguments once, then drop the arguments.
        if (!viewModel.searchText.value.isNullOrEmpty() || args.searchTerm.isEmpty()){
        } else {
            // Reached only when the search text is null or empty and the argument is non-empty.
            // The view model outlives configuration changes, so a recreated view keeps its text
            // and does not resubmit.
            viewModel.searchText.value = args.searchTerm
            viewModel.submitQuery(args.searchTerm)
            arguments?.clear()
        }

        // The toolbar gets the view model's own searchText object, so both read the same text.
        val account = AccountInfo(NoOpQueryListener(), viewModel.searchText, ClearSearchAction(binding))

        binding.toolbarSearch.account = account

        return binding.root
    }

    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer uses the view lifecycle, so it is removed when the view is destroyed.
        viewModel.lookupResults.observe(viewLifecycleOwner) {
            if (it != null){
                AppLogger.log("LookupResults: " + it)
            }
        }


    }


}
