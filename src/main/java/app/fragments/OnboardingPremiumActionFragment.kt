/*
 * Shows the premium offer during onboarding and runs purchases through SubscriptionsViewModel and
 * BillingClientLifecycle. onCreateView binds the view model, attaches the billing client to the
 * fragment lifecycle and wires the skip button, and onViewCreated then observes the view model to
 * launch billing flows and show dialogs. A dialog is shown only if no fragment with its tag is
 * already in childFragmentManager, so repeated emissions do not stack copies. The error and
 * already-owned dialogs share one tag, so at most one of them is shown at a time.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.billing.BillingClientLifecycle
import app.databinding.AccountBaseBinding
import app.dialog.TextDialogFragment
import com.privatia.shield.R
import com.privatia.shield.more.account.ui.SubscriptionsViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class OnboardingPremiumActionFragment : InjectedComponentFragment() {

  val viewModel: SubscriptionsViewModel by viewModels()

  @Inject lateinit var billingLifecycleClient: BillingClientLifecycle

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val binding = AccountBaseBinding.inflate(
        inflater,
        container,
        false
    )
    binding.setViewModel(viewModel)
    // The billing client observes the fragment lifecycle, while the binding below follows
    // viewLifecycleOwner.
    lifecycle.addObserver(billingLifecycleClient)
    binding.lifecycleOwner = viewLifecycleOwner
    // Onboarding advances only if the parent fragment implements OnboardingNextListener; otherwise
    // the click does nothing.
    binding.secondaryButton.setOnClickListener {
      (parentFragment as? onboarding.OnboardingNextListener)?.onNext()
    }
    return binding.root
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(
        view,
        savedInstanceState
    )
    // Null emissions are ignored, and a flow is launched only while the fragment has an activity.
    viewModel.uiEvents.observe(viewLifecycleOwner) { billingFlowParams ->
      if (billingFlowParams != null) {
        activity?.let {
          billingLifecycleClient.launchBillingFlow(
              it,
              billingFlowParams
          )
        }
      }
    }
    viewModel.billingError.observe(viewLifecycleOwner) {
      if (it != null && context != null && childFragmentManager.findFragmentByTag("PurchaseErrorMessage") == null) {
        TextDialogFragment.factory.newInstance(
            title = null,
            content = it,
            positiveButton = getString(R.string.ok)
        )
            .showNow(childFragmentManager, "PurchaseErrorMessage")
      }
    }

    viewModel.isFreemium.observe(viewLifecycleOwner) {
      // Only true shows the success dialog; its listener does nothing, so the user stays on this
      // page.
      if (it == true) {
        if (context != null && childFragmentManager.findFragmentByTag("PurchaseSuccessMessage") == null) {
          TextDialogFragment.factory.newInstance(
              title = null,
              content = getString(R.string.OnboardingPremiumActionFragment_purchase_success),
              positiveButton = getString(R.string.ok),
              positiveListener = object : TextDialogFragment.PositiveClickListener {
                override fun onPositiveClick() {}

                override fun onNegativeClick() {}
              })
              .showNow(childFragmentManager, "PurchaseSuccessMessage")
        }
      }
    }

    viewModel.actions.observe(viewLifecycleOwner) {
      when (it) {
        null -> {}
        SubscriptionsViewModel.SubscriptionAction.ManageAction -> {
          if (context != null && childFragmentManager.findFragmentByTag("PurchaseErrorMessage") == null) {
            TextDialogFragment.factory.newInstance(
                title = getString(R.string.purchase_error),
                content = getString(R.string.purchase_error_already_has_in_play_account),
                positiveButton = getString(R.string.continue_action),
                positiveListener = object : TextDialogFragment.PositiveClickListener {
                  // Continuing from the already-owned dialog advances onboarding just as the skip
                  // button does.
                  override fun onPositiveClick() {
                    (parentFragment as? onboarding.OnboardingNextListener)?.onNext()
                  }

                  override fun onNegativeClick() {}
                }
            )
                .showNow(childFragmentManager, "PurchaseErrorMessage")
          }
        }
        else -> {}
      }
    }
  }
}
