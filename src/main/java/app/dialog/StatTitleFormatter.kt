package app.dialog

import android.content.Context
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import androidx.annotation.StringRes

/** Builds a stat pane's title with its count set in the pane's colour (written from the blocked screen's binding). */
object StatTitleFormatter {

    @JvmStatic
    fun format(@ColorInt countColor: Int, @StringRes title: Int, context: Context, total: String?): SpannableStringBuilder {
        val count = total ?: ""
        val text = SpannableStringBuilder(context.getString(title, count))
        val start = text.indexOf(count)
        if (count.isNotEmpty() && start >= 0) {
            text.setSpan(ForegroundColorSpan(countColor), start, start + count.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
