/*
 * Lists purchasable lookup packs and lets the user buy one. The view model is shared with the
 * parent fragment. Its productList feeds the adapter, and tapping an item calls buyLookupPack. A
 * RefreshAction that arrives with no products shows a single error dialog. Once the view exists,
 * product details for in-app items are requested, but only if the billing client is ready.
 */
package com.privatia.shield.more.account.ui

import account.HiltAccountFragmentBase
import account.ViewModelPostErrorHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.privatia.shield.R
import app.databinding.ResultListFragmentBinding
import app.dialog.TextDialogFragment
import app.premium.LookupAdapter
import timber.log.Timber

/**
 * Purchase lookup packs
 */
class LookupPacksFragment : HiltAccountFragmentBase() {

    companion object {
        const val EMPTY_INT = 0
    }

    private var binding: ResultListFragmentBinding? = null

    /**
     * Scoped to the parent fragment, so other fragments under the same parent share this instance
     * and its product list.
     */
    private val viewModel by viewModels<SubscriptionsViewModel>(
        { requireParentFragment() },
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = ResultListFragmentBinding.inflate(
            inflater,
            container,
            false,
        )

        // Set up the recycler view
        binding.resultList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = LookupAdapter { lookupPack ->
                viewModel.buyLookupPack(lookupPack)
            }
        }
        binding.setViewModel(viewModel)
        // Lets data-binding expressions observe LiveData and stop with the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observe the list of lookup packs from the view model
        viewModel.productList.observe(viewLifecycleOwner) { skuDetailsList ->
            Timber.d("Lookup pack adapter = ${(binding?.resultList?.adapter as? LookupAdapter)}")
            (binding?.resultList?.adapter as? LookupAdapter)?.submitList(skuDetailsList)
        }
        viewModel.actions.observe(
            viewLifecycleOwner,
        ) {
            when (it) {
                SubscriptionsViewModel.SubscriptionAction.RefreshAction -> {
                    // The dialog appears only when no packs are loaded, and the tag lookup keeps
                    // repeated refreshes from stacking a second dialog.
                    if (viewModel.productList.value.isNullOrEmpty() &&
                        childFragmentManager.findFragmentByTag("ErrorDialog") == null
                    ) {
                        // showNow adds the dialog synchronously, so findFragmentByTag already sees
                        // it on the next action.
                        TextDialogFragment.factory.newInstance(
                            null,
                            getString(R.string.common_app_error),
                            getString(R.string.ok),
                        ).showNow(childFragmentManager, "ErrorDialog")
                    }
                }
                else -> Unit
            }
        }
        // Query in-app products only while the billing client is connected
        val exceptionHandler = ViewModelPostErrorHandler(viewModel)
        val billingRepository = viewModel.billingClientLifecycle
        val billingClient = billingRepository.billingClient
        // A null or not-ready client skips the query, leaving whatever productList already holds.
        if (billingClient != null && billingClient.isReady) {
            billingRepository.queryProductDetails("inapp", exceptionHandler)
        }
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no views after they are destroyed; the observers above
        // reach it only through safe calls.
        binding = null
        super.onDestroyView()
    }
}
