/*
 * Supplies the app's external links, with the privacy policy URL following the device's language.
 */
package app.contacts

import android.content.Context

class AppLinksProvider(
    private val context: Context
) {
    fun buildAppLinks(): AppLinks {
        // locales[0] is the top preferred locale; for German, the URL ends in
        // /privacy-statement/de.
        val lang = context.resources.configuration.locales[0].language
        return AppLinks(
            privacyPolicy = "https://app.example/privacy-statement/${lang}"
        )
    }

    data class AppLinks(
        val termsAndConditions: String = "https://app.example/toc.pdf",
        val privacyPolicy: String,
        val feedback: String = "https://support.app.example/"
    )
}
