package app.blocked.nav

import android.view.View
import com.privatia.shield.sms.ui.messages.SmsMessagesFragment

/** The SMS tab's compose click, as its button runs it. */
internal fun SmsMessagesFragment.openComposeActivity(view: View) = fab.performClick()
