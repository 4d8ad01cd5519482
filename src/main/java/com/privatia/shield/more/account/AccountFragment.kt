/*
 * Shows the account settings screen: it inflates a data-bound layout wired to an account view
 * model and a subscriptions view model, then reacts to one-shot events those models post. Message
 * events open error dialogs. UI events open child edit dialogs with per-field listeners, navigate
 * to other destinations, or launch the system notification settings. Each observer sets its
 * LiveData back to null right after reading a value, so a handled event is not delivered again. On
 * each resume it asks the billing client to query purchases, flushes pending bindings and launches
 * an email-state refresh.
 */
package com.privatia.shield.more.account

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import app.account.actions.BaseFragment
import app.account.actions.ResendVerificationListener
import app.billing.BillingClientLifecycle
import com.privatia.shield.R
import com.privatia.shield.more.account.AccountViewModel.Message
import com.privatia.shield.more.account.AccountViewModel.UiEvent
import com.privatia.shield.more.account.ui.SubscriptionsViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.AccountSettingsBindingBase
import app.dialog.TextDialogFragment
import account.EditTextDialogFragment
import account.RemoveAccountDialogFragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.AppLogger
import app.mail.helpers.UiUtils.navigateAndPopExclusive
import app.mail.helpers.UiUtils.navigateSafely
import toolbar.BackToolbarViewModel

/**
 * Hilt injects the annotated fields when the fragment attaches, so billingClient is set before
 * onResume and onViewCreated use it.
 */
@AndroidEntryPoint
class AccountFragment : BaseFragment() {

	@Inject lateinit var billingClient: BillingClientLifecycle
	/**
	 * Set in onCreateView and cleared in onDestroyView; callers use safe calls because it can be null
	 * outside that span.
	 */
	private var binding: AccountSettingsBindingBase? = null

	/**
	 * Scoped to this fragment by viewModels(), so it survives configuration changes but not
	 * removal of the fragment; the layout and the child listeners all share this same instance.
	 */
	val accountViewModel: AccountViewModel by viewModels()
	/**
	 * Also fragment-scoped; it is only handed to the layout as its settings model.
	 */
	private val subscriptionsViewModel: SubscriptionsViewModel by viewModels()

	/** Time of the last purchases refresh; purchases are refreshed when it is more than 10 seconds old. */
	private val lastRefreshTime = -1L

	/**
	 * Builds the binding but leaves observers to onViewCreated, which runs after this returns the
	 * root view.
	 */
	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		// Passing false for attach leaves adding the root to the container to the fragment
		// manager.
		val removedConversationsBinding = AccountSettingsBindingBase.inflate(inflater, container, false)

		// Set up the toolbar.
		removedConversationsBinding.toolbar.setViewModel(BackToolbarViewModel(
					context?.getString(R.string.fragment_account) ?: "",
					true,
					backAction = {},
					menuAction = {
						accountViewModel.uiEvents.value = UiEvent.ManageSubscription
					}))
		// The layout reads both models through these variables, so UI clicks reach the models
		// through data binding rather than through code here.
		removedConversationsBinding.setAccountModel(accountViewModel)
		removedConversationsBinding.setSettingsModel(subscriptionsViewModel)

		// Set the lifecycle owner.
		removedConversationsBinding.lifecycleOwner = viewLifecycleOwner
		binding = removedConversationsBinding
		return removedConversationsBinding.root
	}

	/**
	 * Runs every time the fragment returns to the foreground, not only the first time, so the
	 * purchase query and the email refresh repeat on each visit.
	 */
	override fun onResume() {
		super.onResume()

		// Only refresh if the last refresh was more than 10 seconds ago.
		if (lastRefreshTime + 10000 < System.currentTimeMillis()) {
			billingClient.queryPurchases()
		}
		// Applies any pending binding changes right away rather than on the next frame; the safe
		// call skips this when no view exists.
		binding?.executePendingBindings()

		// Refresh the email verification state.
		accountViewModel.coroutineScope.launch { accountViewModel.refreshEmailState() }
	}

	/** Observe the view model and billing events. */
	override fun onViewCreated(
			view: View,
			savedInstanceState: Bundle?
	) {
		super.onViewCreated(view, savedInstanceState)

		// Both branches show the same error-titled dialog and differ only in the listener: a text
		// message gets an ErrorDialogListener, while an error message gets none.
		accountViewModel.messageEvents.observe(viewLifecycleOwner) { event ->
			event?.let {
				// Clearing the value first means a view recreated later does not receive the last
				// message again; the null that this posts back to the observer is ignored by
				// event?.let.
				accountViewModel.messageEvents.value = null
				when (event) {
					is Message.TextMessage -> {
						// If the fragment is detached, context is null and the message is dropped
						// silently.
						context?.let { context ->
							TextDialogFragment.newInstance(
											context.getString(R.string.error),
											event.message,
											context.getString(R.string.ok),
											ErrorDialogListener(this)
							).showNow(childFragmentManager, "Error Dialog")
						}
					}
					is Message.ErrorMessage -> {
						context?.let { context ->
							TextDialogFragment.newInstance(
											context.getString(R.string.error),
											event.message,
											context.getString(R.string.ok),
											null
							).showNow(childFragmentManager, "Error Dialog")
						}
					}
        }
			}
		}

		// Respond to UiEvents.
		accountViewModel.uiEvents.observe(viewLifecycleOwner) { uiEvent ->
			uiEvent?.let {
				// Same one-shot pattern as for messages: the event is consumed before it is
				// handled, so a recreated view does not reopen a dialog or navigate a second time.
				accountViewModel.uiEvents.value = null
				when (uiEvent) {
					is UiEvent.EditFirstName -> {
						// The dialog receives the current value, a label, an input type, a number
						// and a listener holding this fragment; each edit event below follows this
						// shape, varying only the label, input type, number and listener class.
						val dialog = EditTextDialogFragment.EditTextDialogFactory.newInstance(
										uiEvent.value,
										getString(R.string.FragmentAccount_first_name_label),
										InputType.TYPE_CLASS_TEXT,
										25,
										EmailCodeViewModel(this))

						// Call this fragment back when the child dialog is done.
						dialog.showNow(childFragmentManager, "CurrentNameEdit")
					}
					is UiEvent.EditLastName -> {
						val dialog = EditTextDialogFragment.EditTextDialogFactory.newInstance(
										uiEvent.value,
										getString(R.string.lastname),
										InputType.TYPE_CLASS_TEXT,
										35,
										BlockItemAdapter(this))

						// Call this fragment back when the child dialog is done.
						dialog.showNow(childFragmentManager, "CurrentLastNameEdit")
					}
					is UiEvent.EditPostalDistrict -> {
						val dialog = EditTextDialogFragment.EditTextDialogFactory.newInstance(
										uiEvent.value,
										getString(R.string.FragmentAccount_postal_district_label),
										InputType.TYPE_CLASS_TEXT,
										35,
										PostalDistrictEditListener(this))

						// Call this fragment back when the child dialog is done.
						dialog.showNow(childFragmentManager, "CurrentPostalEdit")
					}
					is UiEvent.EditStreetAddress -> {
						val dialog = EditTextDialogFragment.EditTextDialogFactory.newInstance(
										uiEvent.value,
										getString(R.string.street_address),
										InputType.TYPE_CLASS_NUMBER,
										40,
										StreetAddressEditListener(this))

						// Call this fragment back when the child dialog is done.
						dialog.showNow(childFragmentManager, "CurrentAddressEdit")
					}
					is UiEvent.EditZipCode -> {
						// Unlike the other text fields, this one passes 5 as its number argument.
						val dialog = EditTextDialogFragment.EditTextDialogFactory.newInstance(
										uiEvent.value,
										getString(R.string.zip_code),
										InputType.TYPE_CLASS_TEXT,
										5,
										ZipCodeEditListener(this))

						// Call this fragment back when the child dialog is done.
						dialog.showNow(childFragmentManager, "CurrentZipEdit")
					}
					is UiEvent.ToggleAutoLookup -> {
						// The direction carries the argument "SUBSCRIPTIONS" to the subscriptions
						// destination.
						navigateSafely(
										findNavController(),
										direction = AccountFragmentDirections
														.accountToSubscriptions("SUBSCRIPTIONS")
						)
					}
					is UiEvent.UpgradePlan -> {
						context?.let { context ->
							Intent().apply {
								// This action opens the app's notification settings. The
								// app_package and app_uid extras serve older Android releases,
								// while the android.provider.extra.APP_PACKAGE extra serves
								// Android 8 and later.
								action = "android.settings.APP_NOTIFICATION_SETTINGS"
								addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
								putExtra("app_package", context.packageName)
								putExtra("app_uid", context.applicationInfo.uid)
								putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
								context.startActivity(this)
							}
						}
					}
					is UiEvent.RefreshAccount->  {
						// Navigates to subscriptions_pager with a bundle whose subscriptionType is
						// "LOOKUP_PACKS"; the pop behaviour is decided inside
						// navigateAndPopExclusive.
						navigateAndPopExclusive(
										findNavController(), R.id.subscriptions_pager,
										bundleOf("subscriptionType" to "LOOKUP_PACKS").deepCopy())
					}
					is UiEvent.LogOut -> {
						TextDialogFragment.newInstance(
							getString(R.string.email_verified_title),
							getString(R.string.email_verified_body),
							getString(R.string.close)
						).showNow(childFragmentManager, "EmailVerificationStatus")
					}
					is UiEvent.RequestEmailVerification -> {
						navigateSafely(
							findNavController(),
							direction = AccountFragmentDirections
								.accountToCancelSubscription())
					}
					is UiEvent.DeleteAccount -> {
						navigateSafely(
										findNavController(),
										direction = AccountFragmentDirections
														.accountToGetWebAccess()
						)
					}
					is UiEvent.ManageSubscription -> {
						// The listener is set before showNow so the dialog already has it when its
						// view is created; showNow commits the transaction at once.
						val listener = RemoveAccountListener(this)
						RemoveAccountDialogFragment().apply {
							this.listener = listener
							showNow(this@AccountFragment.childFragmentManager, "RemoveAccount")
						}
					}
					is UiEvent.EmailVerificationSent -> {
						val address = uiEvent.email
						val maxRetryCount = uiEvent.validUntil
						// The count is used twice: converted to Int to pick the plural form, and
						// as a format argument together with the address. For example, a value of
						// 3 selects the plural form for 3 and formats both the address and 3 into
						// the body text.
						TextDialogFragment.newInstance(
							getString(R.string.email_not_verified_title),
							resources.getQuantityString(R.plurals.email_not_verified_body, maxRetryCount.toInt(), address, maxRetryCount),
							getString(R.string.email_not_verified_send_link),
							ResendVerificationListener(this, address),
							getString(R.string.email_not_verified_dismiss),
							true
						).showNow(childFragmentManager, "EmailVerificationStatus")
					}
				}
			}
		}

		// Converts the billing flow to LiveData bound to the view lifecycle, so collection stops
		// with the view; each non-null purchases value is only logged.
		billingClient.purchasesState.asLiveData().observe(viewLifecycleOwner) { purchases ->
			purchases?.run { AppLogger.logger.log("Purchases: $this") }
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The fragment can outlive its view, so dropping the binding releases the view tree; any
		// use after this must go through the null-safe binding.
		binding = null
	}

	companion object {
		private const val NO_REQUEST = 0
	}
}
