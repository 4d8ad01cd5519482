package app.fragments

import android.app.Activity
import androidx.activity.result.ActivityResult
import com.privatia.shield.sms.ui.messages.SmsMessagesFragment

/** SmsResultCallback's other branch, the compose screen's result: a message sent opens its conversation, as the fragment's own launcher does. */
fun SmsMessagesFragment.Companion.handleComposeResult(fragment: SmsMessagesFragment, result: ActivityResult) {
    if (result.resultCode == Activity.RESULT_OK) fragment.handleNewIntent(result.data!!)
}
