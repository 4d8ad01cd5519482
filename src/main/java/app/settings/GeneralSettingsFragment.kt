/*
 * Settings screen that binds the update and subscription view models to its layout, requires
 * confirmation before the third switch can be turned on, and reacts to LiveData from both models.
 * The touch listener consumes touches while the switch is off and shows a dialog. On confirmation,
 * the dialog's callback removes that listener and calls goToPage, which checks the switch and
 * saves the setting. Observers registered in onViewCreated show error dialogs, start billing flows
 * and show or hide the ad. Several of them clear the value they just handled. The binding exists
 * only from onCreateView to onDestroyView.
 */
package app.settings

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import ads.NativeAdTemplate
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import app.billing.BillingClientLifecycle
import app.databinding.SettingsAccountBinding
import app.dialog.TextDialogFragment
import app.logging.AppLogger
import app.onboarding.ConfirmNotInPhonebookDialog
import app.onboarding.OnboardingCallback
import com.google.android.material.switchmaterial.SwitchMaterial
import com.privatia.shield.R
import com.privatia.shield.more.account.ui.SubscriptionsViewModel

class GeneralSettingsFragment : BaseFragmentInjector(), OnboardingCallback
{
  // Set in onCreateView and cleared in onDestroyView; observers read it and skip their work while
  // it is null.
  private var binding : SettingsAccountBinding? =
      null

  private val settingsViewModel : DbUpdateViewModel by viewModels()
  private val accountViewModel : SubscriptionsViewModel by viewModels()

  private lateinit var adsService : NativeAdTemplate
  lateinit var billingLifecycleClient : BillingClientLifecycle
  private val lastResumeTime : Long = -1

  override fun onComplete()
  {
  }

  // Reached through SwitchDialogCallback with a view id; it checks that switch in the current view
  // and persists blockNotInPhoneBook as true.
  override fun goToPage(id : Int)
  {
    view?.findViewById<SwitchMaterial>(id)?.isChecked = true
    settingsViewModel.saveSettings(blockNotInPhoneBook = true)
  }

  // Guards the third switch. When the switch is already checked, touches pass through so the user
  // can turn it off; otherwise each touch is consumed and may open the confirmation dialog.
  class SwitchTouchListener(private val binding :
      SettingsAccountBinding,
                            private val fragment : GeneralSettingsFragment) :
      View.OnTouchListener {

    /**
     * Time in ms when the dialog was last shown; -1 lets the first touch through.
     */
    private var last : Long = -1

    override fun onTouch(v : View?, event : MotionEvent?) : Boolean {
      if (binding.thirdSwitch.isChecked)
        return false
      else {
        val now = System.currentTimeMillis()
        // Debounce: touches at 1000 and 1300 ms open one dialog, because 300 is not over 500; the
        // touch at 1300 is still consumed.
        if (now - last >
            500) {
          last = now
          val dialog = ConfirmNotInPhonebookDialog()
          val bundle = Bundle()
          bundle.putInt("switch_id", binding.thirdSwitch.id)
          val callback = SwitchDialogCallback(binding, fragment)
          dialog.listener = callback
          dialog.arguments = bundle
          // showNow commits the dialog immediately rather than on a later frame.
          dialog.showNow(fragment.childFragmentManager, "NotInPhonebook")
        }
        return true
      }
    }

    /**
     * Receives the confirmation: it removes the touch listener so later touches toggle the switch
     * normally, then delegates to the fragment.
     */
    class SwitchDialogCallback(private val binding :
        SettingsAccountBinding,
                               private val fragment : GeneralSettingsFragment) :
        OnboardingCallback {
      override fun onComplete() {

      }

      override fun goToPage(id : Int)
      {
        binding.thirdSwitch.setOnTouchListener(null)
        fragment.goToPage(id)
      }
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onCreateView(inflater : LayoutInflater,
                            container : ViewGroup?,
                            savedInstanceState : Bundle?) : View
  {
    val ba =
        DataBindingUtil.inflate<SettingsAccountBinding>(inflater,
            R.layout.block_settings_general_fragment,
            container,
            false)

    ba.viewModel = settingsViewModel
    ba.listener = accountViewModel

    // lets the layout observe LiveData values of the view models
    ba.lifecycleOwner = viewLifecycleOwner

    val touchListener = SwitchTouchListener(ba, this)
    // Installed on every onCreateView, so a recreated view asks for confirmation again even after
    // an earlier confirmation removed the listener.
    ba.thirdSwitch.setOnTouchListener(touchListener)

    binding = ba

    // Applies the bindings now, so the returned root already shows current values.
    ba.executePendingBindings()
    return ba.root
  }

  override fun onDestroyView()
  {
    super.onDestroyView()

    // Drops the view reference so it does not outlive the view.
    binding = null
  }

  override fun onResume() {
    super.onResume()
    val now = System.currentTimeMillis()
    // Refreshes purchases only when more than 10 s (10 * 1000 ms) have passed since
    // lastResumeTime.
    if (now > lastResumeTime + 10 * 1000)
      billingLifecycleClient.queryPurchases()
  }

  override fun onViewCreated(view : View, savedInstanceState : Bundle?)
  {
    super.onViewCreated(view, savedInstanceState)

    // isUpdating comes from DateFormatter as hasError && loaded. A true value resets loaded and
    // sets isUpdating to null before the dialog is shown. The null that follows is ignored, so
    // each error produces one dialog.
    settingsViewModel.isUpdating.observe(viewLifecycleOwner, { hasError ->
      if (hasError != null) {
        // reset the error state and tell the user
        AppLogger.logger.log("FilterinDbUpdateState hasError: " + hasError)
        if (hasError) {
          settingsViewModel.loaded = false
          settingsViewModel.isUpdating.value = null
          AppLogger.logger.log("FilterinDbUpdateState reset error")

          // Context is null once detached. The cast requires a FragmentContextWrapper.
          context?.also { context->
          TextDialogFragment.factory.showResourceIn(context as FragmentContextWrapper,
              R.string.common_app_error,
              childFragmentManager, "ErrorMessage")
          }
        }
      }
    })

    // Actions not listed map to NO_ID and show no dialog.
    accountViewModel.actions.observe(viewLifecycleOwner, {
      @StringRes
      val messageRes = when (it) {
        SubscriptionsViewModel.SubscriptionAction.RestoreAction -> R.string.common_app_error
        SubscriptionsViewModel.SubscriptionAction.ManageAction -> R.string.purchase_error_play_product_already_owned
        else -> NO_ID
      }

      if (it != null) {
        // Cleared before the message check, so actions with no message are consumed as well.
        accountViewModel.actionChannel.value = null
        if (messageRes != NO_ID)
          showErrorDialog(this, messageRes)
      }
    })

    accountViewModel.uiEvents.observe(viewLifecycleOwner, {
      if (it != null) {
        // postValue(null) clears the event asynchronously; the null it later delivers fails the
        // check above.
        accountViewModel.uiEvents.postValue(null)
        // Without an activity the event is dropped, since it has already been cleared.
        activity?.also {activity ->
          billingLifecycleClient.launchBillingFlow(activity, it)
        }
      }
    })

    accountViewModel.isPremium.observe(viewLifecycleOwner, { premium->
      if (premium != null) {
        // Reads the binding once into a local; it is null after onDestroyView.
        val binder = binding
        if (binder != null) {
          val adView = binder.adView
          if (premium && settingsViewModel.featureController.adsEnabled())
            // The ad view becomes visible only in the render callback, after the ad is drawn.
            adsService.renderAd(
                binder.root,
                ColorDrawable(Color.WHITE),
                adView) {
                  binder.adView.visibility = View.VISIBLE
                }
          else
            adView.visibility = View.GONE
        }
      }
    })
  }

  companion object {
    // no message resource for this action
    const val NO_ID = 0

    /**
     * Shows at most one message dialog at a time. It does nothing when a dialog tagged
     * SubscriptionFragmentMessage is already attached or the fragment has no context.
     */
    fun showErrorDialog(fragment : GeneralSettingsFragment, @StringRes messageRes : Int) {
      fragment.context?.also { context->
        if (fragment.childFragmentManager.findFragmentByTag(
              "SubscriptionFragmentMessage") == null)
          TextDialogFragment.factory.newInstance(
              context.getString(R.string.purchase_error),
              context.getString(messageRes),
              context.getString(R.string.ok),
              {}
          ).showNow(fragment.childFragmentManager, "SubscriptionFragmentMessage")
      }
    }
  }
}
