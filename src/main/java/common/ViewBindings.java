package common;

import android.util.Log;

/** The log lines of the root checks (rootdetection.RootDetector). */
public final class ViewBindings {
    private static final String TAG = "RootDetector";

    private ViewBindings() {}

    /** A binary was found in one of the searched folders. */
    public static void trace() {
        Log.v(TAG, "binary detected");
    }

    public static void log(String message) {
        Log.v(TAG, message);
    }
}
