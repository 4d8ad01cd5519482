/*
 * Shows the not-logged-in screen bound to ResetNotLoggedInViewModel and waits for that view
 * model's state. When the state becomes Idle, the screen navigates to sign-in. Each observed value
 * is reset to null, so one emission causes at most one navigation.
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
import app.databinding.OnboardingBinding
import app.mail.helpers.navigateSafely
import app.navigation.ActionNotLoggedInToSignIn
import app.navigation.NotLoggedInFragmentBase

/**
 * Shown when the user is not logged in. Navigates on once the view model
 * reports [ResetNotLoggedInViewModel.State.Idle].
 */
internal class NotLoggedInFragment : NotLoggedInFragmentBase() {

    private val viewModel: ResetNotLoggedInViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: OnboardingBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_not_logged,
            container,
            false
        )

        binding.setViewModel(viewModel)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner) {
            it?.let {
                // The reset comes before acting, so a value replayed to a new observer after the
                // view is recreated is skipped by the null check.
                viewModel.state.value = null
                // Idle is the only state handled; any other non-null state is consumed without
                // navigating.
                when (it) {
                    ResetNotLoggedInViewModel.State.Idle -> findNavController().navigateSafely(
                        ActionNotLoggedInToSignIn(true)
                    )
                }
            }
        }
    }
}
