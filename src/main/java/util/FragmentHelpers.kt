package util

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import app.mail.helpers.navigateSafely as navigateSafelyOn

// The email code screen's names for the helpers in app.mail.helpers.
fun Activity.hideKeyboard() = app.mail.helpers.hideKeyboard(this as? FragmentActivity)

fun navigateSafely(navController: NavController, direction: NavDirections) = navController.navigateSafelyOn(direction)
