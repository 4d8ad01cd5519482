package main;

import com.privatia.shield.core.service.caller_id.OverlayActivity;

/**
 * The activity component's injector for OverlayActivity (listed by app.di.BaseActivityInjector).
 */
public interface HistoryActivityInjector {
    void injectOverlayActivity(OverlayActivity overlayActivity);
}
