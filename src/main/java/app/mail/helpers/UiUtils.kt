/*
 * Formats counts with unit suffixes, hides the soft keyboard and wraps Navigation calls. The
 * top-level functions do the work, and the UiUtils object re-exposes each one as a static method.
 * The navigation helpers either check that an action resolves before navigating, or clear the back
 * stack down to the graph's start destination.
 */
package app.mail.helpers

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.privatia.shield.R
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import java.util.TreeMap

/**
 * Maps each threshold to a suffix resource and is built on first use; floorEntry picks the largest
 * threshold not above a count.
 */
private val unitSuffixes = lazy {
    TreeMap<Long, Int>().also {
        it[1_000L] = R.string.StmlStatView_k
        it[1_000_000L] = R.string.StmlStatView_M
        it[1_000_000_000L] = R.string.StmlStatView_G
        it[1_000_000_000_000L] = R.string.StmlStatView_T
        it[1_000_000_000_000_000L] = R.string.StmlStatView_P
        it[1_000_000_000_000_000_000L] = R.string.StmlStatView_E
    }
}

/**
 * Long#MIN_VALUE == -Long#MIN_VALUE so we need an adjustment here
 */
fun formatCount(context: Context, count: Long): String {
    // Counts from 0 to 999 are shown as they are, and negatives as "---". Larger counts are
    // divided by a tenth of their threshold, and one decimal is kept only while the result is
    // under 100 and not whole. For example, 1234 gives 12, shown as "1.2" plus the suffix for 1
    // 000; 2000 gives 20, shown as "2"; and 12345 gives 123, shown as "12".
    return when {
        count == Long.MIN_VALUE -> {
            // Long.MIN_VALUE + 1 is still negative, so this ends as "---".
            formatCount(context, Long.MIN_VALUE + 1)
        }
        count < 0 -> return "---"
        count < 1000 -> return "" + count
        else -> {
            val e = unitSuffixes.value.floorEntry(count)!!
            val divideBy = e.key

            val suffix: String = context.getString(e.value)
            val truncated = count / (divideBy / 10)
            val hasDecimal = truncated < 100 && truncated / 10.0 != (truncated / 10).toDouble()
            return if (hasDecimal) (truncated / 10.0).toString() + suffix else (truncated / 10).toString() + suffix
        }
    }
}

/**
 * Does nothing when the activity is null or no view has focus; the focused view supplies the
 * window token.
 */
fun hideKeyboard(activity: FragmentActivity?) {
    if (activity == null) return

    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    var view: View? = activity.currentFocus

    if (view != null) {
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/**
 * Navigates only when the action resolves from the current destination and its target is found
 * from the enclosing graph, which is the current destination itself if it is a graph, else its
 * parent. Otherwise the call returns silently.
 */
fun NavController.navigateSafely(navDirection: NavDirections) {
    val actionId = navDirection.actionId
    val arguments = navDirection.arguments
    val request = currentDestination
    val action = request?.getAction(actionId)
    val destId = action?.destinationId ?: -1
    val request2 = currentDestination
    val currentDestination = when (request2) {
        null -> null
        is NavGraph -> request2
        else -> request2.parent
    }
    if (destId != -1) {
        if (currentDestination?.findNode(destId) != null) {
            navigate(actionId, arguments, null)
        }
    }
}

fun NavController.navigateSafe(navDirection: NavDirections) = navigateSafely(navDirection)

/**
 * Pops back to the graph's start destination, which stays on the stack because inclusive is false,
 * and saves the popped state. It then navigates single-top with state restored.
 */
fun NavController.navigateAndPopInclusive(actionId: Int, arguments: Bundle?) {
    val destination = graph.findStartDestination()
    val startDestinationId = destination.id

    navigate(
        actionId, arguments,
        NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(true)
            .setPopUpTo(startDestinationId, false, true)
            .build()
    )
}

/**
 * Same as navigateAndPopInclusive except that restoreState is false.
 */
fun NavController.navigateAndPopExclusive(actionId: Int, arguments: Bundle?) {
    val destination = graph.findStartDestination()
    val startDestinationId = destination.id

    navigate(
        actionId, arguments,
        NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(false)
            .setPopUpTo(startDestinationId, false, true)
            .build()
    )
}

/** The helpers above for callers that name them on UiUtils. */
object UiUtils {
    /**
     * The Number goes through toLong, so a fraction is dropped; for example, 1.9 becomes 1.
     */
    @JvmStatic fun formatCount(context: Context, count: Number) = app.mail.helpers.formatCount(context, count.toLong())
    @JvmStatic fun hideKeyboard(activity: FragmentActivity?) = app.mail.helpers.hideKeyboard(activity)
    @JvmStatic fun navigateSafely(navController: NavController, direction: NavDirections) = navController.navigateSafely(direction)
    @JvmStatic fun navigateSafe(navController: NavController, direction: NavDirections) = navController.navigateSafe(direction)
    /**
     * Wraps the id and arguments in NavDirections so that navigateSafely's check applies; null
     * arguments become an empty Bundle.
     */
    @JvmStatic fun safeNavigate(navController: NavController, actionId: Int, args: Bundle?) =
        navController.navigateSafely(object : NavDirections {
            override val actionId = actionId
            override val arguments = args ?: Bundle()
        })
    /**
     * Calls navigate directly, without the resolve check.
     */
    @JvmStatic fun navigate(navController: NavController, actionId: Int, args: Bundle?) = navController.navigate(actionId, args)
    @JvmStatic fun navigateAndPopInclusive(navController: NavController, where: Int, with: Bundle?) = navController.navigateAndPopInclusive(where, with)
    @JvmStatic fun navigateAndPopExclusive(navController: NavController, where: Int, with: Bundle?) = navController.navigateAndPopExclusive(where, with)
}
