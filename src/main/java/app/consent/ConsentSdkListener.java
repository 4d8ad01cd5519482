package app.consent;

import android.content.Context;

import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK;

import org.jetbrains.annotations.NotNull;

/**
 * Receives a context together with the OneTrust SDK instance.
 */
public interface ConsentSdkListener {
    /**
     * Both arguments are marked non-null, so implementations can use them without checks.
     */
    void onSdkInitialized(@NotNull Context ctx, @NotNull OTPublishersHeadlessSDK otSDK);
}
