package app.base

/**
 * What the email setup screens cast their context to before showing a dialog or asking for a system
 * service: a Hilt screen's context is the fragment's context wrapper around the activity, so the
 * common type is the wrapper.
 */
typealias BaseActivity = android.content.ContextWrapper
