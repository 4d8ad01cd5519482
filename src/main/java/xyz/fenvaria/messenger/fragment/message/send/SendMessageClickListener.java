/*
 * Forwards a view click to a static handler picked by kind, passing target cast to the class that
 * handler expects.
 */
package xyz.fenvaria.messenger.fragment.message.send;

import android.view.View;

import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference;

public final class SendMessageClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SendMessageClickListener(Object target, int kind) {
        this.kind = kind;

        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // 0 selects SendMessageManager and any other value NotificationAlertsPreference; a target
        // of the wrong class throws ClassCastException on each click.
        switch (kind) {
            case 0:SendMessageManager.handleClick((SendMessageManager)target, view);
                break;
            default:NotificationAlertsPreference.handleClick((NotificationAlertsPreference)target, view);
                break;
        }
    }
}
