package app.fragments;

import android.view.View;

import com.privatia.shield.onboarding.ui.setup_pages.OnboardingNeedEmailFragment;

/**
 * Holds no state, so one instance can serve any number of views.
 */
public final class OnboardingNeedEmailClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Only reads the fragment's constant; the click does nothing else.
        int unset = OnboardingNeedEmailFragment.UNSET;
    }
}
