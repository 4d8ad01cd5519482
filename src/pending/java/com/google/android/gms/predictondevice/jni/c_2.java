/*
 * Smart reply predictor that keeps its native handle in the inherited field b and ties it to
 * Firebase Remote Config. The constructor sets the defaults in g and starts a fetch. The fetch's
 * success listener, class b, activates the config and calls f. f sends the three blacklists to the
 * native side through setBlacklists and logs the returned int. Load, unload, suggest and the
 * blacklist update all synchronize on this, so none of them sees a handle that another is
 * changing.
 */
package com.google.android.gms.predictondevice.jni;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzbe;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzen;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzx;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzy;
import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.SmartReplyResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.io.IOException;
import java.util.List;

import logging.PredictLogger;
import smartreply.SuggestCallback;

public final class c_2 extends a_2 {
    /**
     * Default values for the three blacklist keys, each a comma-joined list of regex patterns; the
     * context list defaults to an empty string.
     */
    public static final zzy<String, Object> g = new zzx().zzb("nl_smartreply_input_regex_blacklist", TextUtils.join(",", new String[]{"(?i).*amber alert.*", "(?i).*http.*|.*www.*"})).zzb("nl_smartreply_context_regex_blacklist", "").zzb("nl_smartreply_output_regex_blacklist", TextUtils.join(",", new String[]{"(?i)lmao", "(?i)you welcome!", "(?i)Love you to :\\)", "😘", "😙", "😚", "💍", "(?i)i'm good and you", "(?i).*(\\b)man\\pP*($|\\s.*)", "(?i).*(\\b)woman\\pP*($|\\s.*)", "(?i).*(\\b)men\\pP*($|\\s.*)", "(?i).*(\\b)women\\pP*($|\\s.*)", "(?i).*(\\b)boy\\pP*($|\\s.*)", "(?i).*(\\b)girl\\pP*($|\\s.*)", "(?i).*(\\b)babe\\pP*($|\\s.*)", "(?i).*(\\b)baby\\pP*($|\\s.*)", "(?i).*(\\b)sir\\pP*($|\\s.*)"})).zzs();
    public final zzen f;
    public final PredictorJni d;
    public final FirebaseRemoteConfig e;

    public final synchronized void f() {
        // Returns at once when a() is false; e calls f right after storing a handle, so blacklists
        // fetched earlier still reach the native side on load.
        if (!a()) {
            return;
        }
        FirebaseRemoteConfig firebaseRemoteConfig = this.e;
        String string = firebaseRemoteConfig.getString("nl_smartreply_input_regex_blacklist");
        String string2 = firebaseRemoteConfig.getString("nl_smartreply_context_regex_blacklist");
        String string3 = firebaseRemoteConfig.getString("nl_smartreply_output_regex_blacklist");
        synchronized (this) {
            this.f.zza(new d_2(this.d.setBlacklists(this.b, string, string2, string3)), zzbe.ON_DEVICE_SMART_REPLY_BLACKLIST_UPDATE);
        }
    }

    @Override
    public final synchronized void d() {
        Object[] objArr = new Object[0];
        PredictLogger predictLogger = this.a;
        predictLogger.debug("unload", objArr);
        predictLogger.debug("unload");
        if (a()) {
            this.d.c(this.b);
        }
        this.b = 0;
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            this.a.debug("load");
            if (a()) {
                return true;
            }
            // Cleared first so that a thrown IOException leaves 0 and the method reports false.
            this.b = 0L;
            try {
                this.b = this.d.a(c());
                f();
            } catch (IOException unused) {
                this.a.error("Fail to load model");
            }
            return this.b != 0;
        }
    }

    public c_2(Context context, RemoteConfigComponent remoteConfigComponent, zzen eventLogger) {
        super(context);
        this.d = new PredictorJni(context);
        this.e = remoteConfigComponent.get("firebaseml");
        this.e.setDefaultsAsync(g);
        // Accepts cached config up to 86400 seconds (one day) old; a successful fetch is handed to
        // b with this instance as its target.
        this.e.fetch(86400L).addOnSuccessListener(new b(this)).addOnFailureListener(e_2.a);
        this.f = eventLogger;
    }

    @Override
    public final SmartReplyResult b(List<ReplyContextElement> list, SuggestCallback suggestCallback) {
        SmartReplyResult predict;
        PredictLogger predictLogger = this.a;
        predictLogger.debug("suggest");
        // Throws NullPointerException for a null callback; the callback is not used otherwise.
        suggestCallback.getClass();
        synchronized (this) {
            if (!a()) {
                predictLogger.error("Suggest is called with not initialized JNI");
                predict = new SmartReplyResult();
            } else {
                predict = this.d.b(this.b, list);
                // A null from the native call, like a missing handle, yields an empty
                // SmartReplyResult rather than null.
                if (predict == null) {
                    predict = new SmartReplyResult();
                }
            }
        }
        return predict;
    }
}
