/*
 * Turns a view click into a handler call that carries the position captured at construction; the
 * clicked view is dropped, so handlers see only the position.
 */
package app.callback;

public final class ClickListener implements android.view.View.OnClickListener {
    public interface ClickHandler {
        void onItemClicked(int position);
    }

    public final ClickHandler handler;
    public final int position;

    public ClickListener(ClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        handler.onItemClicked(position);
    }
}
