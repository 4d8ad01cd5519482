/*
 * Passes a time picked in a TimePickerDialog, together with the captured message and fragment, to
 * the fragment's static onScheduleTimeSet handler.
 */
package xyz.fenvaria.messenger.fragment;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;

public final class ScheduledMessageTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final ScheduledMessage message;
    public final ScheduledMessagesFragment owner;

    public ScheduledMessageTimeSetListener(ScheduledMessagesFragment scheduledMessagesFragment, ScheduledMessage scheduledMessage) {
        this.message = scheduledMessage;
        this.owner = scheduledMessagesFragment;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // hourOfDay uses the 24-hour range 0 to 23, so 3 PM arrives as 15; both values are
        // forwarded unchanged.
        ScheduledMessagesFragment.onScheduleTimeSet(this.message, this.owner, timePicker, hourOfDay, minute);
    }
}
