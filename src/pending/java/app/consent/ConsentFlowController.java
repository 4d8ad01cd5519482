package app.consent;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.z0_2;

import com.privatia.shield.onboarding.ui.setup_pages.OnboardingWelcomeInfoFragment;

import org.jetbrains.annotations.NotNull;

public interface ConsentFlowController {

    /**
     * Every context argument in this interface is marked non-null.
     */
    void init(@NotNull Context ctx);

    boolean hasConsent(@NotNull Context ctx);

    boolean shouldShowBanner(@NotNull Context ctx);

    boolean isPurposeAllowed(@NotNull Context ctx, @NotNull String purposeId);

    void showConsentDialog(@NotNull z0_2 runnable);

    /**
     * Only the activity is marked non-null; either listener may be passed as null.
     */
    void showWelcomeInfo(
            @NotNull AppCompatActivity activity,
            OnboardingWelcomeInfoFragment.OkListener okListener,
            OnboardingWelcomeInfoFragment.CancelListener cancelListener
    );
}
