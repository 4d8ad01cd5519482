/*
 * Colors the parts of a TextView's text that match a search query, using regexes built by
 * StringUtils. highlightSearchMatches first removes earlier styling by resetting the view to plain
 * text, then tries the whitespace-aware pattern and only falls back to the whitespace-ignoring
 * pattern when that finds nothing. Each matched group is applied by copying the view's current
 * text into a Spannable, adding a ForegroundColorSpan and writing it back, so each span is added
 * on top of the text left by the previous group.
 */
package app.mail.helpers

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import stml.shield.stmlsmscommon.utils.StringUtils

object SearchHighlighter {
    @JvmStatic
    fun highlightSearchMatches(query: String?, color: Int, textView: TextView): Boolean {
        val text = textView.text
            .toString()
        // Reset any previous markup
        textView.setText(text)

        // A null or empty query returns true and leaves the text plain; otherwise the result is
        // whether either pattern matched.
        return query.isNullOrEmpty() || findMatchesAndSetColor(query, textView.text, color, textView)
    }

    /**
     * @return true if any match found, false otherwise
     */
    private fun findMatchesAndSetColor(query: String?, text: CharSequence, color: Int, textView: TextView): Boolean {
        // Search with whitespaces first, then again ignoring them.
        val searchPattern = StringUtils.createStmlSearchRegex(query!!)
        // Only the first match is highlighted, because find stops at it.
        val matchResult = searchPattern.find(text)
        if (matchResult != null) {
            // Search with whitespaces
            for (matchGroup in matchResult.groups) {
                // Groups start with group 0, the whole match, followed by any capture groups.
                val spannable: Spannable = SpannableString.valueOf(textView.text)
                // The end is range.last + 1 because setSpan takes an exclusive end, so a match at
                // indices 4..7 is spanned as 4 to 8.
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    matchGroup!!.range.first,
                    matchGroup.range.last + 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // Writing the text back on every pass lets the next group's span be added to this
                // one.
                textView.text = spannable
            }
            return true
        } else {
            // Search without whitespaces
            return findMatchesWithoutWhitespaces(query, text, color, textView)
        }
    }

    /**
     * This is the fallback pass, using the same span loop; it returns false when the
     * whitespace-ignoring pattern also finds no match.
     */
    private fun findMatchesWithoutWhitespaces(query: String?, text: CharSequence, color: Int, textView: TextView): Boolean {
        val searchPatternWithoutWhitespaces = StringUtils.createStmlSearchRegexIgnoreWhitespaces(query!!)
        val matchResultWithoutWhitespaces =
            searchPatternWithoutWhitespaces.find(text) ?: return false
        for (matchGroup in matchResultWithoutWhitespaces.groups) {
            val spannable: Spannable = SpannableString.valueOf(textView.text)
            spannable.setSpan(
                ForegroundColorSpan(color),
                matchGroup!!.range.first,
                matchGroup.range.last + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            textView.text = spannable
        }
        return true
    }
}
