package xyz.fenvaria.messenger.fragment

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.text.format.DateFormat
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TimePicker
import androidx.fragment.app.Fragment
import com.android.ex.chips.RecipientEditTextView
import java.util.Calendar
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage
import xyz.fenvaria.messenger.shared.data.onMessengerDatabase

/** The messenger's scheduled messages, written from their dialogs' listeners: a message is a row of messenger.db. */
class ScheduledMessagesFragment : Fragment() {
    companion object {
        /** The date is set, keeping the time of day; then the time is asked for. */
        @JvmStatic fun onScheduleDateSet(message: ScheduledMessage, owner: ScheduledMessagesFragment, picker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
            val time = Calendar.getInstance().apply { timeInMillis = message.timestamp; set(year, month, dayOfMonth) }
            message.timestamp = time.timeInMillis
            TimePickerDialog(picker.context, ScheduledMessageTimeSetListener(owner, message), time.get(Calendar.HOUR_OF_DAY),
                time.get(Calendar.MINUTE), DateFormat.is24HourFormat(picker.context)).show()
        }

        /** The time is set on the message's day, and the message is stored. */
        @JvmStatic fun onScheduleTimeSet(message: ScheduledMessage, owner: ScheduledMessagesFragment, picker: TimePicker, hourOfDay: Int, minute: Int) {
            val time = Calendar.getInstance().apply {
                timeInMillis = message.timestamp
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
            }
            message.timestamp = time.timeInMillis
            save(owner, message)
        }

        /** The text dialog: the message takes the typed text. */
        @JvmStatic fun onMessageTextDialogClick(text: EditText, message: ScheduledMessage, fragment: ScheduledMessagesFragment, dialog: DialogInterface, which: Int) {
            message.data = text.text.toString()
            save(fragment, message)
        }

        /** The recipients dialog: the message goes to the chosen numbers. */
        @JvmStatic fun onRecipientsDialogClick(recipients: RecipientEditTextView, message: ScheduledMessage, fragment: ScheduledMessagesFragment, dialog: DialogInterface, which: Int) {
            message.phoneNumber = recipients.recipients.joinToString(", ") { it.entry.destination }
            save(fragment, message)
        }

        @JvmStatic fun onScheduledDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
        @JvmStatic fun dismissTextDialog(fragment: ScheduledMessagesFragment, text: EditText, dialog: DialogInterface, which: Int) = dialog.dismiss()

        private fun save(fragment: ScheduledMessagesFragment, message: ScheduledMessage) {
            onMessengerDatabase(fragment.context ?: return) { it.scheduledMessageDao().insert(message) }
        }
    }
}
