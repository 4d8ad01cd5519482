/*
 * MutableLiveData that raises its pending flag on every setValue call.
 */
package app.mail.helpers;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class SingleEventLiveData<T> extends MutableLiveData<T> {
    // Set whenever a new value is posted
    @NotNull
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void setValue(T value) {
        // The flag is raised before super.setValue, so observers called during that dispatch
        // already see it true.
        this.pending.set(true);
        super.setValue(value);
    }

    public SingleEventLiveData() {
    }
}
