/*
 * Injects MainActivity's fields through the activity's generated component the first time a
 * context becomes available to the activity.
 */
package listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.privatia.shield.core.Hilt_MainActivity;
import com.privatia.shield.core.MainActivity;

import main.DashboardActivityInjector;

/**
 * Runs the one-time injection of {@link Hilt_MainActivity} once its context is available.
 */
public final class MainContextListener implements OnContextAvailableListener {
    public final Hilt_MainActivity activity;

    public MainContextListener(Hilt_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_MainActivity activity = this.activity;
        // The flag is set before injecting, so later callbacks on the same activity skip it. The
        // cast requires the activity to be a MainActivity.
        if (!activity.injected) {
            activity.injected = true;
            ((DashboardActivityInjector) activity.generatedComponent()).injectMainActivity((MainActivity) activity);
        }
    }
}
