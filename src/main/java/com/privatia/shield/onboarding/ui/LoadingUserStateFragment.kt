/*
 * Inflates the progress layout, binds it to LoadingUserStateViewModel and starts the user check
 * while the view is being created. Once the view exists, it watches the view model's user state
 * and turns each non-null result into a single navigation. LoggedOut goes to the not-logged-in
 * screen, and LoggedIn goes to the onboarding pager carrying its user state.
 */
package com.privatia.shield.onboarding.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.privatia.shield.R
import app.databinding.OnboardingProgressBinding
import app.mail.helpers.navigateSafely
import navigation.ActionLoadingUserStateToNotLoggedIn
import app.navigation.ActionLoadingUserStateToOnboardingPager
import app.navigation.LoadingUserStateFragmentBase

/**
 * Transition fragment shown while the app checks whether it is logged in.
 * Routes automatically to [NotLoggedInFragment] or the onboarding pager based on auth state.
 */
internal class LoadingUserStateFragment : LoadingUserStateFragmentBase() {

    private val viewModel: LoadingUserStateViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: OnboardingProgressBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_loading_user_state,
            container,
            false
        )

        binding.setViewModel(viewModel)
        // Lets the layout's LiveData bindings refresh only while this view is alive.
        binding.lifecycleOwner = viewLifecycleOwner

        // This runs on every view creation, so coming back to this screen repeats the check.
        viewModel.checkUser()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.userState.observe(viewLifecycleOwner) {
            it?.let {
                // Clearing the value first means a value replayed to the observer after the view
                // is recreated is dropped by the null check above instead of navigating twice.
                viewModel.userState.value = null

                // LoggedOut is matched by equality, while LoggedIn is matched by type because it
                // carries the userState handed to the pager; any other state is cleared without
                // navigating.
                if (it == LoadingUserStateViewModel.UiState.LoggedOut) {
                    findNavController().navigateSafely(ActionLoadingUserStateToNotLoggedIn(true, false))
                } else if (it is LoadingUserStateViewModel.UiState.LoggedIn) {
                    findNavController().navigateSafely(
                        ActionLoadingUserStateToOnboardingPager(
                            it.userState
                        )
                    )
                }
            }
        }
    }
}
