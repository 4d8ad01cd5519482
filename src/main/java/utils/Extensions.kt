package utils

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import app.mail.helpers.navigateSafely as navigateIfFound

/** An address of the form the platform's email pattern accepts. */
fun String.isValidEmail(): Boolean = app.mail.helpers.isValidEmail(this)

/** Navigates only where the current destination has the action. */
fun NavController.navigateSafely(direction: NavDirections) = navigateIfFound(direction)
