package helpers

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/** Navigation within the current bottom-navigation page (written from the contact detail's calls). */
fun NavController.navigateInPage(directions: NavDirections) = navigate(directions)

/** Opens the blocked page's destination with its arguments. */
fun NavController.navigateInPageToBlocked(destinationId: Int, args: Bundle?) = navigate(destinationId, args)
