/*
 * Adapts one stored target to several callback interfaces, so a single instance can serve as a
 * feature callback, folder mapper, deferred handler, task continuation or preference click
 * listener. Each callback casts target to the type it expects and forwards to a static handler, so
 * the constructor argument must match the interface the instance is used through. The type value
 * is read only for preference clicks, where it picks between the two settings fragments.
 */
package app.util;

import androidx.preference.Preference;

import com.facebook.internal.FeatureManager;
import com.melletix.k9.mailstore.FolderDetailsAccessor;
import com.melletix.k9.mailstore.FolderMapper;
import com.melletix.k9.mailstore.FolderRepository;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import errorreport.ErrorReport;
import storage.ReportStorage;

import xyz.fenvaria.messenger.fragment.settings.AboutFragment;
import xyz.fenvaria.messenger.fragment.settings.HelpAndFeedbackFragment;

public final class CallbackAdapter implements FeatureManager.Callback, FolderMapper, Deferred.DeferredHandler, Continuation, Preference.OnPreferenceClickListener {
    public final int type;
    public final Object target;


    public CallbackAdapter(Object adaptee, int type) {
        this.type = type;
        this.target = adaptee;
    }

    @Override
    public void onCompleted(boolean isSchemaValid) {
        // As a feature callback, target holds the message that SdkException passes in; a false
        // schema result skips saving entirely.
        String urlString = (String) target;

        if (isSchemaValid) {
            try {
                // The report is written only when the parsed ErrorReport has both a message and a
                // timestamp, and any exception while building or writing it is swallowed.
                ErrorReport errorReport = new ErrorReport(urlString);
                if (errorReport.message != null && errorReport.timestamp != null) {
                    ReportStorage.write(errorReport.fileName, errorReport.toString());
                }
            } catch (Exception e) {
                // Failures while saving the report are ignored.
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Type 4 routes the click to the about screen; every other value routes it to the
        // help-and-feedback screen, so target must be the matching fragment.
        switch (this.type) {
            case 4:
                return AboutFragment.handlePreferenceClick((AboutFragment) target, preference);
            default:
                return HelpAndFeedbackFragment.handlePreferenceClick((HelpAndFeedbackFragment) target, preference);
        }
    }

    @Override
    public void handle(Provider provider) {
        RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
    }

    @Override
    public Object map(FolderDetailsAccessor folder) {
        return FolderRepository.mapFolderDetails((FolderRepository) target, folder);
    }

    @Override
    public final Object then(Task task) {
        return FirebaseRemoteConfig.d((Task) target, task);
    }
}
