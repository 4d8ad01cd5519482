package listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.privatia.shield.core.Hilt_RoutingActivity;

import launcher.LauncherActivityInjector;

/**
 * Runs the one-time injection of {@link Hilt_RoutingActivity} once its context is available.
 */
public final class RoutingContextListener implements OnContextAvailableListener {
    public final Hilt_RoutingActivity activity;

    public RoutingContextListener(Hilt_RoutingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_RoutingActivity activity = this.activity;
        if (!activity.injected) {
            activity.injected = true;
            // Building the activity component here ties it to the activity before onCreate.
            LauncherActivityInjector component = (LauncherActivityInjector) activity.generatedComponent();
        }
    }
}
