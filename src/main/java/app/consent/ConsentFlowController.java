/*
 * Declares the consent operations callers use: setting up with a Context, asking whether consent
 * exists, whether a banner is needed and whether a purpose is allowed, and showing the consent
 * dialog or a welcome screen.
 */
package app.consent;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ConsentFlowController {

    void init(@NotNull Context ctx);

    boolean hasConsent(@NotNull Context ctx);

    boolean shouldShowBanner(@NotNull Context ctx);

    boolean isPurposeAllowed(@NotNull Context ctx, @NotNull String purposeId);

    void showConsentDialog(@NotNull Runnable runnable);

    void showWelcomeInfo(
            @NotNull AppCompatActivity activity,
            Function0<Unit> okListener,
            Function1<? super String, Unit> cancelListener
    );
}
