package app.callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * The text-change callback that the bindings hand to TextViewBindingAdapter.setTextWatcher: it
 * passes each change on to the binding with the id the binding gave it.
 */
public final class TextChangeListener implements TextViewBindingAdapter.OnTextChanged {
    public interface TextChangeHandler {
        void onItemTextChanged(int sourceId, CharSequence text);
    }

    public final TextChangeHandler handler;
    public final int sourceId;

    public TextChangeListener(TextChangeHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        handler.onItemTextChanged(sourceId, s);
    }
}
