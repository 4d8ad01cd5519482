package com.privatia.shield.blocked.ui.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.databinding.EmailRequestSentBinding
import com.privatia.shield.R
import ralnetec.ui.HiltEmailRequestSentBase

/**
 * The screen telling that the email request was sent (MainActivity opens it), written from its Hilt
 * base, binding and view model: it closes when the view model says so.
 */
class EmailRequestSentFragment : HiltEmailRequestSentBase() {
    val viewModel: EmailRequestSentViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<EmailRequestSentBinding>(inflater, R.layout.fragment_email_request_sent, container, false)
        binding.setEmailModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.events.observe(viewLifecycleOwner) { event ->
            if (event == EmailRequestSentViewModel.SentViewEvent.Close) findNavController().popBackStack()
        }
    }
}
