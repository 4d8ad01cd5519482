/*
 * Routes the user after an email change is confirmed: it binds the view model to the layout, then
 * watches the view model's user state and error events. A Loaded state becomes Confirmed, which
 * navigates to the onboarding pager. When no onboarding is needed, the completion work is
 * scheduled instead, and Idle then starts the main activity and closes this one. Each observer
 * clears the value it handled, so reaching a screen or a dialog depends on writing the next state
 * back into the same LiveData.
 */
package com.privatia.shield.onboarding.ui.setup_pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import app.databinding.WelcomeFragmentBaseBinding
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.TextDialogFragment
import app.fragments.ActionEmailChangeFragmentToOnboardingPagerFragment
import app.fragments.OnboardingConfirmEmailChangeBaseFragment
import app.mail.helpers.navigateSafely

@AndroidEntryPoint
class OnboardingConfirmEmailChangeFragment : OnboardingConfirmEmailChangeBaseFragment() {
    private val viewModel: OnboardingConfirmEmailChangeViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return WelcomeFragmentBaseBinding.inflate(inflater, container, false).apply {
            setViewModel(this@OnboardingConfirmEmailChangeFragment.viewModel)
            // Needed so that data-binding expressions observing LiveData refresh with the view's
            // lifecycle.
            lifecycleOwner = viewLifecycleOwner
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.userState.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            viewModel.userState.value = null // prevent showing this stale update again

            when (it) {
                is OnboardingConfirmEmailChangeViewModel.UserStateUpdate.Loaded -> {
                    if (it.state.requiresOnboarding(requireContext())) {
                        // Writing Confirmed here replaces the null just set, so this observer runs
                        // again and takes the navigation branch.
                        viewModel.userState.value =
                            OnboardingConfirmEmailChangeViewModel.UserStateUpdate.Confirmed(it.state)
                    } else {
                        // The work is scheduled before Idle is written, so it is queued before the
                        // activity is replaced.
                        viewModel.onboardingCompleted.scheduleWork()
                        viewModel.userState.value =
                            OnboardingConfirmEmailChangeViewModel.UserStateUpdate.Idle
                    }
                }
                is OnboardingConfirmEmailChangeViewModel.UserStateUpdate.Idle -> {
                    activity?.let { MainActivity.start(it, null) }
                    // Both calls do nothing when the fragment has no activity.
                    activity?.supportFinishAfterTransition()
                }

                is OnboardingConfirmEmailChangeViewModel.UserStateUpdate.Confirmed -> {
                    findNavController()
                        .navigateSafely(
                            ActionEmailChangeFragmentToOnboardingPagerFragment(it.state)
                        )
                }
            }
        }
        viewModel.events.observe(viewLifecycleOwner) { event ->
            if (event == null) return@observe
            viewModel.events.value = null // prevent showing this stale update again

            // Without a context the event is dropped, since it was already cleared above.
            context?.let { ctx ->
                val message = when (event) {
                    is OnboardingConfirmEmailChangeViewModel.OnboardingEvent.GenericError ->
                        ctx.getString(event.errorMessageRes)
                    is OnboardingConfirmEmailChangeViewModel.OnboardingEvent.ErrorMessage ->
                        event.message
                }

                // showNow adds the dialog at once; no positive-click listener is passed.
                TextDialogFragment.newInstance(
                    ctx.getString(R.string.error),
                    message,
                    ctx.getString(R.string.ok),
                    null as TextDialogFragment.PositiveClickListener?
                ).showNow(childFragmentManager, "Error Dialog")
            }
        }
    }
}
