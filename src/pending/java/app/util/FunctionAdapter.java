/*
 * Implements several single-method interfaces on one stateless object, each forwarding to a static
 * helper: Crashlytics JSON parsing, a remote-config success continuation, Commons Lang failable
 * bi-functions and a readiness check. A few unrelated static string and list helpers sit
 * alongside.
 */
package app.util;

import android.util.JsonReader;

import androidx.recyclerview.widget.RecyclerView;

import binding.ViewBindings;
import check.ReadyCheck;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.privatia.shield.core.RoutingActivity;

import functions.FailableBiFunctions;
import functions.FailableToDoubleBiFunctions;

import java.util.List;

import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableFunction;
import org.apache.commons.lang3.function.FailableToDoubleBiFunction;
import org.json.JSONException;

public final class FunctionAdapter implements Deferred.DeferredHandler, CrashlyticsReportJsonTransform.ObjectParser, SuccessContinuation, ReadyCheck, FailableBiFunction, FailableToDoubleBiFunction {
    @Override
    public void handle(Provider provider) {

    }

    @Override
    public FailableBiFunction andThen(FailableFunction a) {
        return FailableBiFunctions.andThen(this, a);
    }

    @Override
    public Object apply(Object obj, Object obj2) throws Throwable {
        return FailableBiFunctions.apply(obj, obj2);
    }

    @Override
    public double applyAsDouble(Object obj, Object obj2) throws Throwable {
        return FailableToDoubleBiFunctions.applyAsDouble(obj, obj2);
    }

    @Override
    public final boolean isReady() {
        int status = RoutingActivity.status;
        return true;
    }

    @Override
    public final Object parse(JsonReader jsonReader) {
        return CrashlyticsReportJsonTransform.a(jsonReader);
    }

    @Override
    public Task then(Object obj) {
        // The continuation's input must be a ConfigFetchHandler.FetchResponse, or the cast throws
        // ClassCastException.
        return FirebaseRemoteConfig.f((ConfigFetchHandler.FetchResponse) obj);
    }

    public static Object getFromEnd(List list, int i) {
        // Counts i from the end: for a list of three, i=1 reads index 2 and i=3 reads index 0,
        // while i=0 asks for index size, which List.get rejects.
        return list.get(list.size() - i);
    }

    public static String appendLabel(RecyclerView recyclerView, StringBuilder sb2) {
        // Appends the RecyclerView's exception label to the caller's builder, which stays changed,
        // and returns the builder's whole text.
        sb2.append(recyclerView.exceptionLabel());
        return sb2.toString();
    }

    public static String appendInt(String str, int i) {
        // For str "id" and i 7 this returns "id7".
        return new StringBuilder(str).append(i).toString();
    }

    public static void logError(String str, JSONException jSONException, String str2, int i) {
        // The builder starts with str and is passed to ViewBindings.logError with the exception
        // and the other arguments; nothing is returned.
        StringBuilder sb = new StringBuilder(str);
        ViewBindings.logError(jSONException, sb, str2, i);
    }
}
