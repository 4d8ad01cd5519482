package app.mail.helpers

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.privatia.shield.R
import i2.a0_2
import i2.b0_2
import i2.f0_2
import i2.m_2
import java.util.TreeMap

/**
 * floorEntry picks the largest threshold not above the count, so 2_500_000 maps to the M string.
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
    // Values are truncated, never rounded: 1234 gives "1.2", 1999 gives "1.9", 1000 gives "1" and
    // 12345 gives "12", each followed by the k string.
    return when {
        count == Long.MIN_VALUE -> {
            // This lands in the negative branch, so the result is "---".
            formatCount(context, Long.MIN_VALUE + 1)
        }
        count < 0 -> return "---"
        count < 1000 -> return "" + count
        else -> {
            // Never null here, because count is at least 1000, the lowest key.
            val e = unitSuffixes.value.floorEntry(count)!!
            val divideBy = e.key

            val suffix: String = context.getString(e.value)
            // Dividing by a tenth of the unit keeps one extra digit for the decimal.
            val truncated = count / (divideBy / 10)
            val hasDecimal = truncated < 100 && truncated / 10.0 != (truncated / 10).toDouble()
            return if (hasDecimal) (truncated / 10.0).toString() + suffix else (truncated / 10).toString() + suffix
        }
    }
}

fun hideKeyboard(activity: FragmentActivity?) {
    if (activity == null) return

    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    var view: View? = activity.currentFocus

    // When nothing has focus there is no window token, so the keyboard is left as it is.
    if (view != null) {
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/**
 * Navigates only when actionId resolves to a destination id and m(destId, true) on the current
 * destination finds it; otherwise nothing happens. -1 marks an unresolved id.
 */
fun m_2.navigateSafely(navDirection: a0_2) {
    val actionId = navDirection.e()
    val arguments = navDirection.d()
    val request = g()
    val action = request?.f(actionId)
    val destId = action?.a ?: -1
    val request2 = g()
    val currentDestination = when (request2) {
        null -> null
        is b0_2 -> request2
        else -> request2.b
    }
    if (destId != -1) {
        if (currentDestination?.m(destId, true) != null) {
            m(actionId, arguments, null)
        }
    }
}

fun m_2.navigateAndPopInclusive(actionId: Int, arguments: Bundle?) {
    val destination = b0_2.a_2.a(i())
    val startDestinationId = destination.q

    m(
        actionId, arguments,
        f0_2(
            true,
            true,
            startDestinationId,
            false,
            true,
            -1, -1, -1, -1
        )
    )
}

/**
 * Same as navigateAndPopInclusive except that the second f0_2 argument is false.
 */
fun m_2.navigateAndPopExclusive(actionId: Int, arguments: Bundle?) {
    val destination = b0_2.a_2.a(i())
    val startDestinationId = destination.q

    m(
        actionId, arguments,
        f0_2(
            true,
            false,
            startDestinationId,
            false,
            true,
            -1, -1, -1, -1
        )
    )
}
