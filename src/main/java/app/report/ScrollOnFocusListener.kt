package app.report

import android.view.View
import android.widget.EditText
import app.databinding.ReportBlockedBinding

/**
 * target is cast to EditText on focus, so any other view type throws ClassCastException.
 */
class ScrollOnFocusListener(
    val binding: ReportBlockedBinding,
    val target: View,
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // Scroll the container to bring the focused EditText into view
            binding.scrollContainer.scrollTo((target as EditText).x.toInt(), target.y.toInt())
        }
    }

}
