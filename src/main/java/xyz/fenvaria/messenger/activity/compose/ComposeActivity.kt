/*
 * Builds a compose screen in code: a phone-type recipients field, a message field and a send
 * button. An edit-recipients intent fills in the title and numbers from its extras. Sending texts
 * each number and finishes with RESULT_OK, returning the starting intent.
 */
package xyz.fenvaria.messenger.activity.compose

import android.os.Bundle
import android.telephony.SmsManager
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * A new text message to one or more numbers (", "-joined). Editing a conversation's recipients
 * ([ComposeConstants.ACTION_EDIT_RECIPIENTS]) starts with its title and numbers filled in.
 */
class ComposeActivity : AppCompatActivity() {
    lateinit var recipients: EditText
    lateinit var message: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recipients = EditText(this).apply { inputType = InputType.TYPE_CLASS_PHONE }
        message = EditText(this)
        val send = Button(this).apply { setText(android.R.string.ok); setOnClickListener { send() } }
        if (intent.action == ComposeConstants.ACTION_EDIT_RECIPIENTS) {
            title = intent.getStringExtra(ComposeConstants.EXTRA_EDIT_RECIPIENTS_TITLE)
            recipients.setText(intent.getStringExtra(ComposeConstants.EXTRA_EDIT_RECIPIENTS_NUMBERS))
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(recipients); addView(message); addView(send)
        })
    }

    fun send() {
        val text = message.text.toString()
        // Commas separate the numbers and blank entries are dropped, so "555-1, , 555-2 " gives
        // ["555-1", "555-2"].
        val numbers = recipients.text.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        // If the text or the number list is empty, nothing is sent and the screen stays open.
        if (text.isEmpty() || numbers.isEmpty()) return
        val sms = getSystemService(SmsManager::class.java)
        // divideMessage splits long text into SMS-sized parts, so each recipient gets the whole
        // message as a multipart SMS.
        numbers.forEach { sms.sendMultipartTextMessage(it, null, sms.divideMessage(text), null, null) }
        setResult(RESULT_OK, intent)
        finish()
    }
}
