package databinding

import app.databinding.ImageTextBinding2

/** The feedback screen's binding (fragment_feedback) under the name the screen gives it, and its two views. */
typealias ImageTextBinding = ImageTextBinding2

val ImageTextBinding2.FeedbackFragmentImage get() = imageView
val ImageTextBinding2.FeedbackFragmentDesc get() = textView
