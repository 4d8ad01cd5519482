/*
 * Wraps a GraphRequest callback as a Runnable; run casts it to OnProgressCallback, so the callback
 * passed in must implement that interface.
 */
package app.util;

import com.facebook.GraphRequest;

public final class CallbackRunnable implements Runnable {
    public final GraphRequest.Callback callback;

    public CallbackRunnable(GraphRequest.Callback base, long delayInMilliseconds, long timeOfOriginalRequestRun) {
        callback = base;
    }

    @Override
    public final void run() {
        ((GraphRequest.OnProgressCallback) this.callback).b();
    }
}
