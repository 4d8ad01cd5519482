/*
 * Inflates the email-request onboarding layout and looks up five views by ID, failing at once with
 * an exception that names any missing resource. The layout root is cast to LinearLayoutCompat and
 * returned, with the send-code button wired to a new OnboardingNeedEmailClickListener. After the
 * host activity is created, an EmptyViewModel scoped to this fragment is obtained.
 */
package com.privatia.shield.onboarding.ui.setup_pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.privatia.shield.R
import com.privatia.shield.core.components.StmlButton
import app.fragments.EmptyViewModel
import app.fragments.OnboardingNeedEmailClickListener

class OnboardingNeedEmailFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_onboarding_need_email, parent, false)
        // Each lookup throws NullPointerException carrying the full resource name from
        // getResourceName when the ID is absent from the inflated layout. A layout edit that drops
        // or renames one of these views therefore fails here, during inflation, rather than later
        // when the view is touched.
        val bodyTv: TextView = view.findViewById(R.id.oboardingNeedEmailFragment_body)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.oboardingNeedEmailFragment_body
                    )
                )
            )
        val titleTv: TextView = view.findViewById(R.id.oboardingNeedEmailFragment_title)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.oboardingNeedEmailFragment_title
                    )
                )
            )
        val emailEt: TextInputEditText = view.findViewById(R.id.onboardingNeedEmailFragment_email_et)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.onboardingNeedEmailFragment_email_et
                    )
                )
            )
        val emailTil: TextInputLayout = view.findViewById(R.id.onboardingNeedEmailFragment_email_til)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.onboardingNeedEmailFragment_email_til
                    )
                )
            )
        val sendCodeBtn: StmlButton = view.findViewById(R.id.onboardingNeedEmailFragment_send_code_btn)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.onboardingNeedEmailFragment_send_code_btn
                    )
                )
            )

        // The `as` cast throws ClassCastException unless the root element of
        // fragment_onboarding_need_email is a LinearLayoutCompat.
        val root = view as LinearLayoutCompat

        // A fresh listener instance is attached each time the view is created, so a recreated view
        // never shares a listener with an earlier one.
        sendCodeBtn.setOnClickListener(OnboardingNeedEmailClickListener())

        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider(this) scopes the instance to this fragment, so later lookups on the
        // same fragment, including after a configuration change, return the same EmptyViewModel.
        val viewModel: EmptyViewModel = ViewModelProvider(this).get(EmptyViewModel::class.java)
    }

    companion object {
        const val UNSET = 0
    }
}
