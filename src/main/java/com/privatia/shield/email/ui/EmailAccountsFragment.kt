/*
 * Shows the list of linked email accounts and a restriction notice, and turns view-model events
 * into navigation, dialogs and billing flows. onCreateView inflates the data-bound layout and
 * wires the RecyclerView adapter and both view models. It may also store an OpenAccount event
 * taken from the launching intent. onViewCreated then attaches observers that consume each
 * one-shot event by resetting its LiveData to null before acting. The binding exists only between
 * onCreateView and onDestroyView, so observers reach views through safe calls, while purchase
 * errors share one tagged dialog helper.
 */
package com.privatia.shield.email.ui

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.accounts.AccountListAdapter
import app.billing.BillingClientLifecycle
import app.databinding.EmailListBindingBase
import app.dialog.TextDialogFragment
import app.mail.helpers.UiUtils
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.components.CustomTypefaceSpan
import com.privatia.shield.more.account.ui.SubscriptionsViewModel
import com.privatia.shield.onboarding.ui.PolicyBottomSheet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import setup.AccentClickSpan
import setup.AccountClickHandler
import email.setup.EmailAccountsFragmentBase
import email.setup.EmailAccountsToEmailOptionsDirections
import email.setup.EmailAccountsToLinkEmailDirections
import filter.FilterOptionItem

@AndroidEntryPoint
class EmailAccountsFragment : EmailAccountsFragmentBase() {

    /**
     * Holds the inflated layout only while the view exists. It is set in onCreateView and cleared
     * in onDestroyView so the fragment keeps no views after they are destroyed.
     */
    private var binding: EmailListBindingBase? = null
    private val emailViewModel: EmailAccountsViewModel by viewModels()
    /**
     * Both view models are scoped to this fragment through viewModels(). emailViewModel drives the
     * account list, restriction text and navigation, and accountViewModel drives purchase dialogs
     * and billing launches.
     */
    private val accountViewModel: SubscriptionsViewModel by viewModels()
    /**
     * Injected by Hilt when the fragment attaches, so it is ready by onResume and by the
     * billing-flow observer.
     */
    @Inject
    lateinit var billingLifecycleClient: BillingClientLifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = EmailListBindingBase.inflate(inflater, container, false).apply {
            toolbarBinding.run {
                // The boolean tells the toolbar whether the host is MainActivity. The back
                // callback only acts in that case, because the safe cast yields null for any other
                // host.
                setViewModel(FilterOptionItem(getString(R.string.LinkEmailFragment_label), activity is MainActivity) {
                    (activity as? MainActivity)?.onSupportNavigateUp()
                })
            }
            EmailAccountsFragmentEmailsRv.run {
                layoutManager = LinearLayoutManager(context)
                // Row clicks go through AccountClickHandler, which is given this fragment.
                val adapter = AccountListAdapter(AccountClickHandler(this@EmailAccountsFragment))
                setAdapter(adapter)
            }
            setEmailModel(emailViewModel)
            setAccountModel(accountViewModel)
            lifecycleOwner = viewLifecycleOwner
            executePendingBindings()
            // An account UUID passed in the launching intent becomes an OpenAccount event. The
            // extra is removed first so that recreating this view later does not open the same
            // account again. The events observer registered in onViewCreated receives the stored
            // value and navigates.
            activity?.intent?.getStringExtra("email_account_uuid")?.let { uuid ->
                activity?.intent?.removeExtra("email_account_uuid")
                emailViewModel.events.value = EmailAccountsViewModel.UiEvent.OpenAccount(uuid)
            }
            SubscriptionsFragmentTerms.paintFlags = SubscriptionsFragmentTerms.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            // Over a 50 ms animation the content group is made visible at the start. At the end it
            // is hidden, keeping its layout space, if the restriction text is still empty at that
            // moment.
            contentView.animate().withStartAction { contentGroup.isVisible = true }.withEndAction {
                contentGroup.isInvisible = restrictionText.text.isNullOrEmpty()
            }.setDuration(50).start()
        }
        return binding!!.root
    }

    /**
     * Compared against System.currentTimeMillis() in onResume, and starts at -1.
     */
    private val lastBillingCheckMillis: Long = -1

    override fun onResume() {
        super.onResume()
        // Purchases are queried only when more than 10,000 ms have passed since
        // lastBillingCheckMillis. With the start value of -1, any current clock reading passes.
        if (lastBillingCheckMillis + 10_000 < System.currentTimeMillis()) {
            billingLifecycleClient.queryPurchases()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null list is ignored. Otherwise the list goes to the adapter, and the safe calls skip
        // it if the binding has already been cleared.
        emailViewModel.accountItems.observe(viewLifecycleOwner) { items ->
            if (items != null) {
                (binding?.EmailAccountsFragmentEmailsRv?.adapter as? AccountListAdapter)?.apply {
                    submitList(items)
                }
            }
        }
        // The value is a string resource id. getText keeps the resource's Annotation spans, which
        // mark the parts to style.
        emailViewModel.restrictionDescription.observe(viewLifecycleOwner) { items ->
            if (items != null) {
                binding?.restrictionText?.run {
                    val text = this@EmailAccountsFragment.getText(items)
                    // Text without span data is wrapped, so getSpans below always works on a
                    // Spanned.
                    val spanned = (if (text is SpannedString) text else SpannedString(
                            this@EmailAccountsFragment.getText(items)))
                    val annotations = spanned.getSpans(0, spanned.length, Annotation::class.java)
                    // A mutable copy receives the new spans, while start and end offsets are still
                    // read from the original spanned text.
                    val spanBuilder = SpannableString(spanned)
                    // Styles the parts of the text marked with "accent" or "premium" annotations
                    for (annotation in annotations) {
                        // Accent parts get the accent color plus an AccentClickSpan. The
                        // LinkMovementMethod set at the end is what dispatches taps to clickable
                        // spans in this TextView.
                        if (annotation.key == "accent") {
                            val color = requireContext().getColor(R.color.accent)
                            spanBuilder.setSpan(
                                ForegroundColorSpan(color),
                                spanned.getSpanStart(annotation),
                                spanned.getSpanEnd(annotation),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spanBuilder.setSpan(
                                AccentClickSpan(this@EmailAccountsFragment),
                                spanned.getSpanStart(annotation),
                                spanned.getSpanEnd(annotation),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        else if (annotation.key == "premium") {
                            val drawable = ContextCompat.getDrawable(requireContext(),
                                R.drawable.ic_premium) as Drawable
                            drawable.setTint(ContextCompat.getColor(context, R.color.accent))
                            // ImageSpan draws the icon within its bounds, so they are set to the
                            // drawable's intrinsic size.
                            drawable.setBounds(0, 0, drawable.intrinsicWidth,
                                drawable.intrinsicHeight)
                            // The icon replaces only the first character of the premium part. For
                            // an annotation covering offsets 12 to 20, the image covers 12 to 13,
                            // while the color, font and size spans below cover 12 to 20.
                            spanBuilder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_CENTER),
                                spanned.getSpanStart(annotation),
                                spanned.getSpanStart(annotation) + 1,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                            val color = requireContext().getColor(R.color.accent)
                            spanBuilder.setSpan(
                                ForegroundColorSpan(color),
                                spanned.getSpanStart(annotation),
                                spanned.getSpanEnd(annotation),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            val typface = ResourcesCompat.getFont(
                                context,
                                R.font.jost_medium
                            ) as Typeface
                            spanBuilder.setSpan(
                                CustomTypefaceSpan(typface),
                                spanned.getSpanStart(annotation),
                                spanned.getSpanEnd(annotation),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // The size comes from a dimension resource in pixels, so it does not
                            // follow the TextView's own text size.
                            spanBuilder.setSpan(
                                AbsoluteSizeSpan(
                                    resources.getDimensionPixelSize(R.dimen.premium_text_size)),
                                spanned.getSpanStart(annotation),
                                spanned.getSpanEnd(annotation),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    this.text = spanBuilder
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
        emailViewModel.events.observe(viewLifecycleOwner) { event ->
            if (event != null) {
                // The event is cleared before handling so it is not delivered again when an
                // observer re-attaches after view recreation. The null this sends back to the
                // observer is skipped by the check above.
                emailViewModel.events.value = null
                when (event) {
                    is EmailAccountsViewModel.UiEvent.Dismiss -> {
                        UiUtils.navigateSafely(findNavController(),
                            EmailAccountsToLinkEmailDirections(null))
                    }
                    is EmailAccountsViewModel.UiEvent.OpenAccount -> {
                        UiUtils.navigateSafely(findNavController(),
                            EmailAccountsToEmailOptionsDirections(event.accountUuid, "null"))
                    }
                    is EmailAccountsViewModel.UiEvent.ShowMessage -> {
                        context?.let { ctx ->
                            if (childFragmentManager.findFragmentByTag("ShowMessage") == null) {
                                TextDialogFragment.factory.newInstance(null, ctx.getString(event.message), ctx.getString(
                                    R.string.ok)).showNow(childFragmentManager, "ShowMessage")
                            }
                        }
                    }
                    is EmailAccountsViewModel.UiEvent.Retry -> {
                        // Uses the same tag as ShowMessage, so a retry prompt and a message never
                        // stack. Its body is empty.
                        context?.let { ctx ->
                            if (childFragmentManager.findFragmentByTag("ShowMessage") == null) {
                                TextDialogFragment.factory.newInstance(
                                    title = null,
                                    body = "",
                                    action = ctx.getString(
                                    R.string.ok)).showNow(childFragmentManager, "ShowMessage")
                            }
                        }
                    }
                }
            }
        }
        accountViewModel.eventSource.observe(viewLifecycleOwner) { event ->
            if (event != null) {
                // Cleared before handling, like the email events, so a re-attached observer does
                // not show the sheet again.
                accountViewModel.eventSource.value = null
                when (event) {
                    is SubscriptionsViewModel.SubscriptionEvent.DismissEvent -> {
                        // Removes a sheet already shown under the same tag before showing a new one
                        childFragmentManager.findFragmentByTag("PrivacyList")?.let { existing ->
                            childFragmentManager.beginTransaction().remove(existing).commit()
                        }
                        PolicyBottomSheet().showNow(childFragmentManager, "PrivacyList")
                    }
                    else -> {}
                }
            }
        }
        accountViewModel.actions.observe(viewLifecycleOwner) { event ->
            if (event != null) {
                accountViewModel.actionChannel.value = null
                // RestoreAction and PurchaseAction show an error with a single OK button, each
                // with its own title. ManageAction offers a button that runs
                // ManageSubscriptionsAction, with OK as the negative button. Any other value is
                // ignored.
                if (event == SubscriptionsViewModel.SubscriptionAction.RestoreAction) {
                    showMessageDialog(
                        fragment = this@EmailAccountsFragment,
                        titleRes = R.string.purchase_error,
                        messageRes = R.string.common_app_error,
                        actionRes = R.string.ok
                    )
                } else if (event == SubscriptionsViewModel.SubscriptionAction.ManageAction) {
                    showMessageDialog(
                        fragment = this@EmailAccountsFragment,
                        titleRes = R.string.purchase_error_play_product_already_owned_with_date_title,
                        messageRes = R.string.purchase_error_play_product_already_owned_with_date,
                        actionRes = R.string.purchase_error_play_product_already_owned_manage,
                        action = ManageSubscriptionsAction(this@EmailAccountsFragment),
                        negativeRes = R.string.ok
                    )
                } else if (event == SubscriptionsViewModel.SubscriptionAction.PurchaseAction) {
                    showMessageDialog(this@EmailAccountsFragment, R.string.error, R.string.common_app_error, R.string.ok)
                }
            }
        }
        accountViewModel.uiEvents.observe(viewLifecycleOwner) { params ->
            if (params != null) {
                // Cleared with postValue, which is applied later on the main thread, while the
                // params are still used now. If the fragment has no activity, the billing flow is
                // not launched and the request is dropped.
                accountViewModel.uiEvents.postValue(null)
                activity?.let { host ->
                    billingLifecycleClient.launchBillingFlow(host, params)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference after the view is destroyed. The view-lifecycle observers stop
        // along with the view, and any later safe call through binding finds null.
        binding = null
    }

    companion object {
        /**
         * Takes the fragment explicitly because companion functions have no fragment receiver.
         * Nothing is shown when the fragment has no context or when a dialog with the
         * SubscriptionFragmentMessage tag already exists. Confirm runs action if one was given,
         * and cancel does nothing. A null negativeRes passes null as the negative button text.
         */
        private fun showMessageDialog(fragment: EmailAccountsFragment, @StringRes titleRes: Int,
                                      @StringRes messageRes: Int,
                                      @StringRes actionRes: Int, action: ManageSubscriptionsAction? = null,
                                      @StringRes negativeRes: Int? = null
        ) {
            val context = fragment.context
            if (context != null) {
                if (fragment.childFragmentManager.findFragmentByTag("SubscriptionFragmentMessage") == null) {
                    TextDialogFragment.factory.newInstance(context.getString(titleRes), context.getString(messageRes),
                        context.getString(actionRes),
                        object : TextDialogFragment.ActionListener {
                            override fun onConfirm() { action?.invoke() }
                            override fun onCancel() {}
                        }, negativeRes?.let { context.getString(it) }
                    )
                        .showNow(
                            fragment.childFragmentManager, "SubscriptionFragmentMessage")
                }
            }
        }
    }
}
