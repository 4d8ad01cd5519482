/*
 * Shows a tabbed ViewPager2 with a subscriptions page and a lookup packs page, opening the page
 * named by the navigation argument on first creation. The view model drives the rest. uiEvents
 * carry a billing request that is cleared and handed to BillingClientLifecycle, while accountInfo
 * and isWebSubscriber hide the tabs and pin page 1 for web subscribers. The binding lives only
 * between onCreateView and onDestroyView.
 */
package com.privatia.shield.more.account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.billing.BillingClientLifecycle
import app.databinding.RecentsPagerBinding2 as FragmentSubscriptionsPagerBinding
import account.HiltSubscriptionsPagerFragment
import account.SubscriptionTabAdapter
import account.SubscriptionsPagerFragmentArgs
import account.TabConfigurator
import com.google.android.material.tabs.TabLayoutMediator
import com.privatia.shield.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SubscriptionsPagerFragment : HiltSubscriptionsPagerFragment() {

    val viewModel by viewModels<SubscriptionsViewModel>()

    private var binding: FragmentSubscriptionsPagerBinding? = null

    private var tabLayoutMediator: TabLayoutMediator? = null

    @Inject lateinit var billingLifecycleClient: BillingClientLifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val bindingTmp = FragmentSubscriptionsPagerBinding.inflate(inflater, container, false)

        binding = bindingTmp

        val pageList = createPageList()
        val adapter = SubscriptionTabAdapter(this, pageList)
        bindingTmp.pager.adapter = adapter

        binding?.let {
            // Any mediator from an earlier view is detached before a new one is bound to the fresh
            // TabLayout and pager.
            tabLayoutMediator?.detach()
            tabLayoutMediator = TabLayoutMediator(it.tabLayout, it.pager, TabConfigurator(this))
            tabLayoutMediator?.attach()
        }

        // The start page is set only on first creation, so a recreated view does not jump back to
        // the argument's page.
        if (savedInstanceState == null) {

            val args = SubscriptionsPagerFragmentArgs.fromBundle(Bundle(arguments))

            // For example, "LOOKUP_PACKS" opens index 1, and "SUBSCRIPTIONS" or any other value
            // opens index 0.
            val tabIndex = when (args.subscriptionType) {
                "SUBSCRIPTIONS" -> 0
                "LOOKUP_PACKS" -> 1
                else -> 0
            }

            bindingTmp.pager.setCurrentItem(tabIndex, false)
        }

        return bindingTmp.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.uiEvents.observe(viewLifecycleOwner) {
            it?.let { billingResult ->
                viewModel.uiEvents.postValue(null)
                activity?.also {
                    billingLifecycleClient.launchBillingFlow(it, billingResult)
                }
            }
        }

        viewModel.accountInfo.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it.isWebSubscriber) {
                    hideTabsAndSelectPage()
                } else {
                    binding?.tabLayout?.visibility = View.VISIBLE
                }
                // Swiping between pages is turned on once account info is known, except for web
                // subscribers.
                binding?.pager?.isUserInputEnabled = !it.isWebSubscriber
            }
        }

        // Unlike accountInfo, this flag changes only tab visibility and the page, not swiping.
        viewModel.isWebSubscriber.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it) {
                    hideTabsAndSelectPage()
                } else {
                    binding?.tabLayout?.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun hideTabsAndSelectPage() {
        binding?.tabLayout?.visibility = View.GONE
        // Page 1 is the lookup packs page
        binding?.pager?.setCurrentItem(1, false)
    }

    override fun onDestroyView() {
        // Later calls through the binding become no-ops because every use goes through a safe
        // call.
        binding = null
        super.onDestroyView()
    }

    /**
     * The order of this list fixes the page indices used above: subscriptions at 0 and lookup
     * packs at 1.
     */
    fun createPageList(): MutableList<Pair<Int, Class<out Fragment?>>> {
        return mutableListOf(
            R.string.FragmentSubscriptionPager_subs to SubscriptionsFragment::class.java,
            R.string.FragmentSubscriptionPager_lookup to LookupPacksFragment::class.java
        )
    }
}
