/*
 * Forwards a long press to SendMessageManager.handleLongClick and returns its result, which tells
 * Android whether the press was consumed.
 */
package xyz.fenvaria.messenger.fragment.message.send;

import android.view.View;

public final class SendMessageLongClickListener implements View.OnLongClickListener {
    public SendMessageLongClickListener () {}

    @Override
    public final boolean onLongClick(View view) {
        return SendMessageManager.handleLongClick(view);
    }
}
