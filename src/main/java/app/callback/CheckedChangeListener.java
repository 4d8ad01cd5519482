/*
 * Forwards a compound button's checked-state change to one shared handler, tagged with the list
 * position fixed at construction, so a single handler can serve many rows.
 */
package app.callback;

public final class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public interface CheckedChangeHandler {
        void onItemChecked(int position, android.widget.CompoundButton button, boolean isChecked);
    }

    public final CheckedChangeHandler handler;
    public final int position;

    public CheckedChangeListener(CheckedChangeHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) {
        handler.onItemChecked(position, button, isChecked);
    }
}
