package dialogs

/**
 * A permission prompt's host (written from BlockedFragment): StmlYesNoDialog tells it the prompt's
 * tag when the user allows, and that the user declined otherwise.
 */
interface NativeAdProvider {
    fun onPermissionTagClicked(tag: String)

    fun onPermissionDenied()
}
