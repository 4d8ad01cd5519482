/*
 * Shows the filtering settings screen, bound to FilteringSettingsViewModel, and puts a
 * confirmation dialog in front of turning on the third switch. While that switch is off,
 * SwitchTouchListener consumes its touches and opens ConfirmNotInPhonebookDialog instead. The
 * dialog reports back through NotInPhonebookListener: goToPage removes the touch listener, then
 * the fragment checks the switch by its id. A Dismiss event from the view model is cleared once it
 * is read and then passed on to the parent fragment's onNext.
 */
package app.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.SettingsBinding
import app.onboarding.ConfirmNotInPhonebookDialog
import app.onboarding.OnboardingCallback
import com.google.android.material.switchmaterial.SwitchMaterial

class FilteringSettingsFragment : DependencyInjectedFragment(), OnboardingCallback {
    private val viewModel: FilteringSettingsViewModel by viewModels()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: SettingsBinding = SettingsBinding.inflate(
            inflater,
            container, false
        )
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        // Without this listener a tap would flip the switch straight away, with no confirmation
        // dialog.
        binding.switchThree.setOnTouchListener(SwitchTouchListener(binding, this))

        viewModel.events.observe(viewLifecycleOwner) {
            // This skips the null that the reset below posts back to the observer.
            if (it == null) {
                return@observe
            }

            // The event is cleared before it is handled, so a new view observing the same view
            // model does not replay a Dismiss it has already handled.
            viewModel.events.value = null

            when (it) {
                FilteringSettingsViewModel.FilteringEvent.Dismiss -> {
                    (parentFragment as? onboarding.OnboardingNextListener)?.onNext()
                }
            }
        }

        return binding.root
    }

    override fun onComplete() {
    }

    private class SwitchTouchListener(
        private val binding: SettingsBinding,
        private val fragment: FilteringSettingsFragment
    ) : View.OnTouchListener {
        private class NotInPhonebookListener(
            private val binding: SettingsBinding,
            private val fragment: FilteringSettingsFragment
        ) : OnboardingCallback {
            override fun onComplete() {
                fragment.onComplete()
            }

            override fun goToPage(switchId: Int) {
                // Once confirmed, the switch stops asking, so later touches toggle it normally.
                binding.switchThree.setOnTouchListener(null)
                fragment.goToPage(switchId)
            }
        }

        /**
         * Starting at -1 means the first touch always passes the 500 ms check.
         */
        private var lastClickTime = -1L

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Returning false lets the switch take the touch itself, so turning it off needs no
            // confirmation.
            if (binding.switchThree.isChecked) {
                return false
            }

            // Ignore touches that follow the previous one within 500 ms.
            val clickTime = System.currentTimeMillis()
            // A tap's DOWN and UP arrive within milliseconds, so only DOWN opens a dialog: DOWN at
            // 1000 shows it, UP at 1080 gives 80, which is not over 500.
            if (clickTime - lastClickTime > 500) {
                val id = binding.switchThree.id
                lastClickTime = clickTime
                val dialog = ConfirmNotInPhonebookDialog()
                dialog.arguments = Bundle().apply { putInt("switch_id", id) }
                dialog.listener = NotInPhonebookListener(binding, fragment)
                // showNow commits the transaction at once rather than queueing it.
                dialog.showNow(fragment.childFragmentManager, "NotInPhonebook")
            }

            // Consuming every touch while the switch is off keeps it unchecked until goToPage sets
            // it.
            return true
        }
    }

    override fun goToPage(switchId: Int) {
        // If the view is already destroyed, view is null and nothing is checked.
        view?.findViewById<SwitchMaterial>(switchId)?.isChecked = true
    }
}
