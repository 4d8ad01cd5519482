package app.auth

/**
 * The identity providers whose ID tokens the app accepts for sign-in.
 */
enum class AuthProvider {
    Google
}
