package app.auth

import com.privatia.shield.R

/**
 * The identity providers whose ID tokens the app accepts for sign-in: the name the server takes
 * (`value`) and the title the email change screen shows.
 */
enum class AuthProvider(val value: String, val titleRes: Int) {
    Google("google", R.string.auth_provider_google)
}
