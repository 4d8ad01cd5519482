package navutils

import android.os.Bundle
import androidx.navigation.NavController

/** Opens the destination [destinationId] with [args] (the recent call sheet's way back to the home). */
fun NavController.navigateToDestination(destinationId: Int, args: Bundle?) = navigate(destinationId, args)
