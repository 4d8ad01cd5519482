/*
 * Shows the cancel-subscription screen and acts on requests from its view model. onCreateView
 * inflates the data-bound layout, sets up the toolbar and binds the view model. onViewCreated then
 * observes the view model's one-shot events and either navigates up or opens the store's
 * subscription page in another app. Toolbar and back navigation act only when the host activity is
 * MainActivity.
 */
package com.privatia.shield.more.account.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import account.HiltCancelSubscriptionFragment
import filter.FilterOptionItem
import app.databinding.ButtonContentBinding as FragmentCancelSubsriptionBinding

@AndroidEntryPoint
class CancelSubscriptionFragment : HiltCancelSubscriptionFragment() {
    private val viewModel: CancelSubscriptionViewModel by viewModels()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val mBinding = FragmentCancelSubsriptionBinding.inflate(inflater, container, false)
        // The toolbar is visible only under MainActivity, and its click calls that activity's up
        // navigation; under any other host it stays hidden and the click does nothing.
        mBinding.toolbarContent.setViewModel(FilterOptionItem(
            text = requireContext().getString(R.string.fragment_cancel_subscription),
            visible = activity is MainActivity,
            onClick = {
                (activity as? MainActivity)?.onSupportNavigateUp()
            }
        ))
        mBinding.setViewModel(viewModel)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null marks a consumed event, so the null written back below re-notifies this observer,
        // which returns early instead of handling the event twice.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            if (event == null) return@observe
            // Consume the one-shot event before handling it
            viewModel.events.value = null
            when (event) {
                CancelSubscriptionViewModel.CancelSubscriptionEvent.NavigateUp -> {
                    (activity as? MainActivity)?.onSupportNavigateUp()
                }
                CancelSubscriptionViewModel.CancelSubscriptionEvent.OpenSubscriptions -> {
                    // A detached fragment has no context, so the request is dropped.
                    context?.let {
                        // Fills the product and package query parameters with a fixed product id
                        // and this app's package name.
                        val url =
                            "https://play.google.com/store/account/subscriptions?product=%s&package=%s".format(
                                "shield_premium_01",
                                it.packageName
                            )
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(url)
                        }
                        startActivity(intent)
                    }
                }
            }
        }
    }
}
