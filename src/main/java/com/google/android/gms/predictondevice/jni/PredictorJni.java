/*
 * Bridges Java to the native predictor_jni library for on-device smart replies. init loads the
 * library once per process, copies the sensitive-content model asset into a byte array for the
 * native filter, then builds the predictor from a memory-mapped model and returns its handle, with
 * 0 meaning failure. predict runs the conversation texts through the filter and calls the native
 * model only when they pass. destroy releases the handle and the filter, so calls go init, then
 * predict, then destroy.
 */
package com.google.android.gms.predictondevice.jni;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

import com.google.android.apps.common.proguard.UsedByNative;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzal;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzo;
import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.SmartReply;
import com.google.android.gms.predictondevice.SmartReplyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.List;

import logging.PredictLogger;

class PredictorJni {
    @Keep
    @UsedByNative("sensitive_classifier_jni.cc")
    private static final String SENSITIVE_FILTER_MODEL_ASSET_FILE_NAME = "sensitive_model_020817.pb";
    /**
     * Becomes true only after loadLibrary succeeds. It is volatile so the unlocked first check in
     * init sees the value written under libraryLock.
     */
    public static volatile boolean libraryLoaded = false;
    public static final Object libraryLock = new Object();
    public final AssetManager assets;
    public final PredictLogger logger = new PredictLogger("PredictOnDevice", "PredictorJni");
    /**
     * Holds the value returned by loadSensitiveFilterModel; it stays 0 until init reads the asset,
     * and destroy sets it back to 0.
     */
    @Keep
    @UsedByNative("sensitive_classifier_jni.cc")
    private long kSensitiveFilterModelPtr = 0;

    @Keep
    @UsedByNative("sensitive_classifier_jni.cc")
    private native void internalCloseSensitiveFilter();

    @Keep
    @UsedByNative("sensitive_classifier_jni.cc")
    private native boolean isSensitive(ArrayList<String> texts);

    @Keep
    @UsedByNative("sensitive_classifier_jni.cc")
    private native long loadSensitiveFilterModel(byte[] modelBytes);

    @Keep
    private native void deinitJNI(long handle);

    @Keep
    private native SmartReply[] predictExpanderJNI(long handle, String text);

    @Keep
    private native SmartReplyResult predictHobbesJNI(long handle, List<ReplyContextElement> list, int count);

    @Keep
    public native int setBlacklists(long handle, String inputBlacklist, String contextBlacklist, String outputBlacklist);

    @Keep
    private native long initFromAssetJNI(MappedByteBuffer mappedByteBuffer);

    /**
     * Frees the predictor handle first, then the filter, and clears the stored filter value so it
     * no longer refers to the closed model.
     */
    public final void destroy(long handle) {
        Object[] objArr = new Object[0];
        PredictLogger predictLogger = this.logger;
        predictLogger.debug("destroy.start()", objArr);
        deinitJNI(handle);
        internalCloseSensitiveFilter();
        this.kSensitiveFilterModelPtr = 0;
        predictLogger.debug("destroy.end()");
    }

    public final long init(MappedByteBuffer mappedByteBuffer) {
        this.logger.debug("init.start()");
        // Loads the native library only once for all instances.
        if (!libraryLoaded) {
            synchronized (libraryLock) {
                // Checked again under the lock so that two threads that both passed the first
                // check load the library only once.
                if (!libraryLoaded) {
                    try {
                        System.loadLibrary("predictor_jni");
                        libraryLoaded = true;
                    } catch (UnsatisfiedLinkError unused) {
                        this.logger.error("System.loadLibrary failed");
                    }
                    // Returns 0 with libraryLoaded false, so a later call retries loadLibrary.
                    if (!libraryLoaded) {
                        return 0;
                    }
                }
            }
        }
        try {
            InputStream open = this.assets.open(SENSITIVE_FILTER_MODEL_ASSET_FILE_NAME);
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                zzo.checkNotNull(open);
                zzo.checkNotNull(byteArrayOutputStream);
                byte[] buffer = new byte[4096];
                // Reads in 4096-byte chunks until read returns -1, then hands the whole model to
                // native code in one call; a 10000-byte asset, for instance, may arrive as 4096,
                // 4096 and 1808 bytes before -1 ends the loop.
                while (true) {
                    int read = open.read(buffer);
                    if (read != -1) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    } else {
                        this.kSensitiveFilterModelPtr = loadSensitiveFilterModel(byteArrayOutputStream.toByteArray());
                        break;
                    }
                }
            } catch (Throwable error) {
                if (open != null) {
                    try {
                        open.close();
                    } catch (Throwable closeError) {
                        zzal.zza(error, closeError);
                    }
                }
                throw error;
            }
            open.close();
        } catch (IOException e) {
            this.logger.error("Couldn't load model");
            return 0;
        }
        // Builds the predictor only after the filter step has run.
        long initFromAssetJNI = initFromAssetJNI(mappedByteBuffer);
        this.logger.debug("init.end()");
        return initFromAssetJNI;
    }

    public PredictorJni(Context context) {
        this.assets = context.getAssets();
    }

    public final SmartReplyResult predict(long handle, List<ReplyContextElement> list) {
        Object[] objArr = new Object[0];
        PredictLogger predictLogger = this.logger;
        predictLogger.debug("hobbes_predict.start()", objArr);
        // Collects the text of every context element, in list order, for the filter.
        ArrayList arrayList = new ArrayList();
        for (ReplyContextElement text : list) {
            arrayList.add(text.getText());
        }
        // A flagged conversation returns SmartReplyResult(1, null) without running the model, and
        // the end log line is skipped.
        if (isSensitive(arrayList)) {
            return new SmartReplyResult(1, null);
        }
        SmartReplyResult predictHobbesJNI = predictHobbesJNI(handle, list, 3);
        predictLogger.debug("hobbes_predict.end()");
        return predictHobbesJNI;
    }
}
