package feedback

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The feedback address in the screen's text (written from FeedbackFragment): a tap opens a mail to it. */
class EmailLinkSpan(private val fragment: Fragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        val text = (widget as TextView).text as Spanned
        val address = text.subSequence(text.getSpanStart(this), text.getSpanEnd(this))
        fragment.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
    }
}
