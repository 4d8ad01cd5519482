/*
 * Builds the welcome screen: two buttons navigate to sign-in and sign-up, and a policy text gets
 * clickable spans laid over the parts its string resource marks with annotations. The binding
 * exists only between onCreateView and onDestroyView, which sets it back to null.
 */
package com.privatia.shield.onboarding.ui

import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import app.contacts.AppLinksProvider
import app.databinding.ContentLayoutBinding
import navigation.RequestEmailComponent
import app.navigation.WelcomePrivacyClickableSpan
import app.navigation.WelcomeTermsClickableSpan

import com.privatia.shield.R

class WelcomeFragment : RequestEmailComponent() {

    lateinit var consentManager: AppLinksProvider
    /**
     * Nullable so onDestroyView can release the view tree; the !! accesses assume they run only
     * while a view exists.
     */
    private var binding: ContentLayoutBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ContentLayoutBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.actionButton.setOnClickListener { findNavController().navigate(R.id.action_welcomeFragment_to_signInFragment) }
        binding.primaryButton.setOnClickListener { findNavController().navigate(R.id.action_welcomeFragment_to_signUpFragment) }
        val termsSpan = WelcomeTermsClickableSpan(this@WelcomeFragment)
        val privacySpan = WelcomePrivacyClickableSpan(this@WelcomeFragment)
        binding.welcomeFragmentPolicyTv.apply {
            setText(
                getText(R.string.WelcomeFragment_privacy_and_agreements).let { text ->
                    val annotations = (text as SpannedString)
                        .getSpans(0, text.length, Annotation::class.java)
                    val spannable =  SpannableString(text)
                    for (span in annotations) {
                        // Only annotations with key "terms" are used: value "policy" gets the
                        // privacy span, value "terms" gets the terms span, and any other value is
                        // skipped.
                        if(span.key != "terms") continue
                        when(span.value){
                            "policy" -> spannable.setSpan(privacySpan,
                                text.getSpanStart(span),
                                text.getSpanEnd(span),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            "terms" -> spannable.setSpan(termsSpan,
                                text.getSpanStart(span),
                                text.getSpanEnd(span),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    spannable
                })
            // LinkMovementMethod is what passes taps in the TextView on to the clickable spans;
            // without it they would not respond.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

}
