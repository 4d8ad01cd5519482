/*
 * Dialog click listener that opens NoLimitMessageListActivity for the given conversation.
 */
package app.sms.messages

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity
import xyz.fenvaria.messenger.shared.data.model.Conversation

class OpenNoLimitListener(private val activity: FragmentActivity, private val conversation: Conversation?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The conversation must be non-null, and a null id is passed as -1.
        NoLimitMessageListActivity.start(activity, conversation!!.id ?: -1L)
    }
}
