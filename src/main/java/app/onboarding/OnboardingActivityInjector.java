/*
 * Listener that runs the activity's one-time injection step once its context becomes available.
 */
package app.onboarding;

import android.content.Context;

import com.privatia.shield.onboarding.Hilt_OnboardingActivity;
import com.privatia.shield.onboarding.OnboardingActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Runs the one-time injection of {@link Hilt_OnboardingActivity} once a context is available.
 */
public final class OnboardingActivityInjector implements OnContextAvailableListener {
    public final Hilt_OnboardingActivity activity;

    public OnboardingActivityInjector(Hilt_OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_OnboardingActivity activity = this.activity;
        // The activity's injected flag limits this to one run even if the listener fires again.
        // The casts require an OnboardingActivityComponent and an OnboardingActivity, and getClass
        // fails on a null component.
        if (!activity.injected) {
            activity.injected = true;
            OnboardingActivityComponent component = (OnboardingActivityComponent) activity.generatedComponent();
            OnboardingActivity onboardingActivity = (OnboardingActivity) activity;
            component.getClass();
        }
    }
}
