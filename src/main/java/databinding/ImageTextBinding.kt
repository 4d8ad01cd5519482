package databinding

import app.databinding.FragmentFeedbackBinding

/** The feedback screen's binding (fragment_feedback) under the name the screen gives it, and its two views. */
typealias ImageTextBinding = FragmentFeedbackBinding

val FragmentFeedbackBinding.FeedbackFragmentImage get() = imageView
val FragmentFeedbackBinding.FeedbackFragmentDesc get() = textView
