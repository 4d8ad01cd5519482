package com.privatia.shield.blocked.ui.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.databinding.EmailActionFragmentBinding
import app.fragments.OnboardingEmailActionViewModel
import com.privatia.shield.R
import ralnetec.ui.FocusOnEditorAction
import ralnetec.ui.HiltRequestEmailBase

/**
 * The screen that asks for the user's email twice (MainActivity opens it while the email request is
 * due), written from its Hilt base and its editor listeners: Next moves to the second field, Send submits;
 * a request sent opens the screen telling so in its place.
 */
class RequestEmailFragment : HiltRequestEmailBase() {
    val viewModel = viewModels<OnboardingEmailActionViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<EmailActionFragmentBinding>(inflater, R.layout.fragment_request_email, container, false)
        binding.setViewModel(viewModel.value)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.emailInput.setOnEditorActionListener(FocusOnEditorAction(binding))
        binding.confirmEmailInput.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEND).also { if (it) viewModel.value.submit() }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // a request sent: the screen telling so takes this one's place, and closes to the home
        viewModel.value.state.observe(viewLifecycleOwner) {
            if (it == OnboardingEmailActionViewModel.EmailActionState.SUCCESS)
                findNavController().navigate(R.id.email_request_sent, null, NavOptions.Builder().setPopUpTo(R.id.request_email, true).build())
        }
    }
}
