package progress

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A modal spinner shown while a mailbox is being set up or checked.
 */
class ProgressDialog(context: Context?) : Dialog(context!!) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
