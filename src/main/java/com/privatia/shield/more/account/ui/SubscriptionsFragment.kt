/*
 * Shows the account and subscription section inside a parent fragment and turns view-model signals
 * into dialogs. The layout binding and both LiveData observers read one SubscriptionsViewModel
 * scoped to the parent fragment, so the parent and this fragment share its state. On resume it
 * asks the injected billing lifecycle to query purchases. Incoming events and actions are routed
 * through showMessageDialog, which shows at most one message dialog at a time, or, for a dismiss
 * event, through a fresh policy bottom sheet.
 */
package com.privatia.shield.more.account.ui

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.billing.BillingClientLifecycle
import com.privatia.shield.R
import com.privatia.shield.onboarding.ui.PolicyBottomSheet
import account.DualCallbacks
import account.HiltSubscriptionsFragment
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.AccountSectionBinding
import app.dialog.TextDialogFragment
import javax.inject.Inject

@AndroidEntryPoint
class SubscriptionsFragment : HiltSubscriptionsFragment() {
    /**
     * Hilt fills this field when the fragment attaches, so it is ready by onResume.
     */
    @Inject
    lateinit var billingClient: BillingClientLifecycle

    /**
     * Scoped to the parent fragment, so the view model outlives this fragment's views and is
     * shared with the parent; requireParentFragment throws if this fragment is not nested in
     * another fragment.
     */
    private val viewModel: SubscriptionsViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AccountSectionBinding.inflate(
            inflater,
            container,
            false,
        )
        // OR adds the underline bit while keeping any paint flags the layout already set.
        binding.statusText.paintFlags =
            binding.statusText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.loginText.paintFlags =
            binding.loginText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Gives the layout's data-binding expressions the shared view model to read.
        binding.setViewModel(viewModel)
        // Using the view lifecycle, not the fragment's, stops LiveData bound in the layout from
        // updating a destroyed view while the fragment itself is kept.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    private val lastRefreshTime = -1L

    override fun onResume() {
        super.onResume()

        // Refresh purchases when the last refresh is older than ten seconds.
        if (lastRefreshTime + 10 * 1000 < System.currentTimeMillis()) {
            // Starts a purchase query on the billing lifecycle; nothing here waits for its result.
            billingClient.queryPurchases()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show the outcome of a restore, or the privacy list.
        viewModel.eventSource.observe(viewLifecycleOwner) { event ->
            if (event != null) {
                // Clearing the value makes each event show once; the observer is then called again
                // with null, which the null check ignores.
                viewModel.eventSource.value = null
                when (event) {
                    is SubscriptionsViewModel.SubscriptionEvent.ErrorEvent -> {
                        // A pending error event is shown as a successful restore, and any other
                        // error event as a failed restore.
                        if (event.isPending) {
                            showMessageDialog(
                                fragment = this,
                                title = null,
                                message = R.string.Subscriptions_restored_succesfully,
                                button = R.string.ok,
                                null,
                            )
                        } else {
                            showMessageDialog(
                                fragment = this,
                                title = null,
                                message = R.string.Subscriptions_unable_to_restore,
                                button = R.string.ok,
                                null,
                            )
                        }
                    }

                    is SubscriptionsViewModel.SubscriptionEvent.DismissEvent -> {
                        childFragmentManager.apply {
                            // Removes any earlier sheet with the same tag first, so only one
                            // "PrivacyList" sheet exists; commitAllowingStateLoss keeps this
                            // removal from throwing if state was already saved.
                            findFragmentByTag("PrivacyList")
                                ?.let {
                                    with(beginTransaction()) {
                                        remove(it)
                                        commitAllowingStateLoss()
                                    }
                                }

                            // showNow adds the sheet at once, so a later lookup by the same tag
                            // finds it.
                            PolicyBottomSheet()
                                .showNow(this, "PrivacyList")
                        }
                    }
                }
            }
        }

        // Show purchase errors.
        viewModel.actions.observe(viewLifecycleOwner) { action ->
            if (action != null) {
                viewModel.actionChannel.value = null

                // Each known action maps to one dialog; any other action is read and ignored.
                when (action) {
                    SubscriptionsViewModel.SubscriptionAction.RestoreAction -> {
                        showMessageDialog(
                            fragment = this,
                            title = R.string.purchase_error,
                            message = R.string.common_app_error,
                            button = R.string.ok,
                            null,
                        )
                    }

                    SubscriptionsViewModel.SubscriptionAction.ManageAction -> {
                        // Only this dialog has a second button: the main button runs
                        // ManageSubscriptionsAction and OK is passed as the negative action.
                        showMessageDialog(
                            fragment = this,
                            title = R.string.purchase_error_play_product_already_owned_with_date_title,
                            message = R.string.purchase_error_play_product_already_owned_with_date,
                            button = R.string.purchase_error_play_product_already_owned_manage,
                            action = ManageSubscriptionsAction(this),
                            secondaryMessage = R.string.ok,
                        )
                    }

                    SubscriptionsViewModel.SubscriptionAction.PurchaseAction -> {
                        showMessageDialog(
                            fragment = this,
                            title = R.string.error,
                            message = R.string.common_app_error,
                            button = R.string.ok,
                            null,
                        )
                    }

                    else -> Unit
                }
            }
        }
    }

    companion object {
        const val DEFAULT_CODE = 0

        // Shows a message dialog unless one is already displayed.
        private fun showMessageDialog(
            fragment: SubscriptionsFragment,
            title: Int? = null,
            message: Int,
            button: Int,
            action: ManageSubscriptionsAction? = null,
            secondaryMessage: Int? = null,
        ) {
            // A detached fragment has no context, so the message is dropped rather than shown.
            val context = fragment.context ?: return
            // If a message dialog is already up, the new one is dropped, and because its event was
            // already cleared it is never shown later.
            if (fragment.childFragmentManager.findFragmentByTag("SubscriptionFragmentMessage") != null) return
            // The optional title and second button stay null when no resource id is given.
            val titleValue = title?.let { context.getString(it) }
            val messageValue = context.getString(message)
            val buttonValue = context.getString(button)
            val secondaryMessageValue = secondaryMessage?.let { context.getString(it) }
            // showNow commits immediately, so the tag check above already sees this dialog if
            // another message arrives right after.
            TextDialogFragment.newInstance(
                title = titleValue,
                body = messageValue,
                action = buttonValue,
                negativeAction = secondaryMessageValue,
                listener = DualCallbacks(null, action),
            ).showNow(fragment.childFragmentManager, "SubscriptionFragmentMessage")
        }
    }
}
