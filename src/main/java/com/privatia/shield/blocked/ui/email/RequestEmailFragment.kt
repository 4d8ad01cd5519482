package com.privatia.shield.blocked.ui.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding.EmailActionFragmentBinding
import app.fragments.OnboardingEmailActionViewModel
import com.privatia.shield.R
import ralnetec.ui.FocusOnEditorAction
import ralnetec.ui.HiltRequestEmailBase

/**
 * The screen that asks for the user's email twice (MainActivity opens it while the email request is
 * due), written from its Hilt base and its editor listeners: Next moves to the second field, Send submits.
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
}
