/*
 * Feature callback whose mode chooses the reaction to a feature check: mode 0 sets the shared
 * primary-feature flag on success, and any other mode enables and starts the Tracker unless
 * FensaTix already tracks it. It also serves as a Commons Lang failable to-long bi-function by
 * delegating to a static helper.
 */
package app.util;

import com.facebook.internal.FeatureManager;

import functions.FailableToLongBiFunctions;

import org.apache.commons.lang3.function.FailableToLongBiFunction;

import app.fensatix.FensaTix;
import tracking.Tracker;

public final class MixedAdapter implements FeatureManager.Callback, FailableToLongBiFunction  {
    public final int mode;


    @Override
    public final long applyAsLong(Object obj, Object obj2) throws Throwable {
        return FailableToLongBiFunctions.applyAsLong(obj, obj2);
    }

    @Override
    public final void onCompleted(boolean z) {

            switch (this.mode) {
                case 0:
                    // A false result leaves every flag unchanged in both modes.
                    if (z) {
                        SdkState.primaryFeatureEnabled = true;
                        return;
                    }
                    SdkState state = SdkState.INSTANCE;
                    return;
                default:
                    if (z) {
                        Tracker tracker = Tracker.INSTANCE;
                        // Tracking is skipped for a class FensaTix already tracks.
                        if (!FensaTix.isTracked(Tracker.class)) {
                            try {
                                // The enabled flag is set before start, so it stays true even when
                                // start throws.
                                Tracker.enabled = true;
                                Tracker.INSTANCE.start();
                            } catch (Throwable t) {
                                // A failure is reported to FensaTix and not rethrown to the
                                // feature callback.
                                FensaTix.reportCrash(Tracker.class, t);
                            }
                        }
                        return;
                    }
                    return;
            }

    }

    public MixedAdapter(int i) {
        this.mode = i;
    }
}
