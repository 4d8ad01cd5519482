/*
 * Turns an email filter frequency into display text. The four known values map to localized string
 * resources, and any other value falls back to the enum constant's name.
 */
package email.setup

import android.content.res.Resources
import com.privatia.shield.R
import com.privatia.shield.email.ui.EmailFilterFrequency

class FilterFrequencyFormatter(
    val filterFrequency: EmailFilterFrequency,
    private val resources: Resources
) {
    override fun toString(): String {
        val frequencyRes = when (filterFrequency) {
            EmailFilterFrequency.MIN_15 -> R.string.email_frequency_min_15
            EmailFilterFrequency.MIN_30 -> R.string.email_frequency_min_30
            EmailFilterFrequency.HOURLY -> R.string.email_frequency_hourly
            EmailFilterFrequency.DAILY -> R.string.email_frequency_daily
            else -> 0
        }

        // Zero serves as the no-resource marker. A frequency without a mapped string shows its
        // enum name instead of calling getString.
        return if (frequencyRes != 0) {
            resources.getString(frequencyRes)
        } else {
            filterFrequency.name
        }
    }
}
