/*
 * Passes a date picked in a DatePickerDialog, together with the message and fragment captured at
 * construction, to the fragment's static onScheduleDateSet handler.
 */
package xyz.fenvaria.messenger.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;

public final class ScheduledMessageDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ScheduledMessage message;
    public final ScheduledMessagesFragment owner;

    public ScheduledMessageDateSetListener(ScheduledMessagesFragment scheduledMessagesFragment, ScheduledMessage scheduledMessage) {
        this.message = scheduledMessage;
        this.owner = scheduledMessagesFragment;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // month follows DatePickerDialog and is zero-based, so March arrives as 2; it is forwarded
        // unchanged.
        ScheduledMessagesFragment.onScheduleDateSet(this.message, this.owner, datePicker, year, month, dayOfMonth);
    }
}
