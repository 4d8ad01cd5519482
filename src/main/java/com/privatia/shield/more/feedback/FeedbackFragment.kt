/*
 * Shows the feedback screen. It inflates the image-and-text layout, loads the section image into
 * it with Glide, and wraps the feedback e-mail address inside the description text in a clickable
 * EmailLinkSpan.
 */
package com.privatia.shield.more.feedback

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.privatia.shield.R

import databinding.ImageTextBinding
import databinding.FeedbackFragmentDesc
import databinding.FeedbackFragmentImage

import feedback.EmailLinkSpan

class FeedbackFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val binding = ImageTextBinding.inflate(inflater, container, false)
        Glide.with(binding.root.context).load(R.drawable.feedback_section_image).into(binding.FeedbackFragmentImage)
        binding.executePendingBindings()

        val textView: TextView = binding.FeedbackFragmentDesc
        val fullText: CharSequence = textView.text
        val spannableString: SpannableString = SpannableString(fullText)

        // Make the e-mail address inside the description clickable.
        val clickableSpan = EmailLinkSpan(this)
        // The span range comes from the first occurrence of the address, so the description must
        // contain it verbatim. For example, with the 20-character address starting at index 10,
        // the span covers 10 up to 30, end exclusive.
        val linkStartIndex = fullText.indexOf(FEEDBACK_EMAIL)
        val linkEndIndex = linkStartIndex + FEEDBACK_EMAIL.length
        spannableString.setSpan(clickableSpan, linkStartIndex, linkEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = spannableString
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable span.
        textView.movementMethod = LinkMovementMethod.getInstance()
        return binding.root
    }

    companion object {
        private const val FEEDBACK_EMAIL = "info@company.example"
    }
}
