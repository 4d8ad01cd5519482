/*
 * Adapts data binding's text-change callback to a handler keyed by the position fixed at
 * construction, passing on only the new text.
 */
package app.callback;

public final class TextChangeListener implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
    public interface TextChangeHandler {
        void onItemTextChanged(int position, CharSequence text);
    }

    public final TextChangeHandler handler;
    public final int position;

    public TextChangeListener(TextChangeHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The start, before and count arguments are dropped, so handlers cannot see which span was
        // edited.
        handler.onItemTextChanged(position, charSequence);
    }
}
