package com.google.android.gms.predictondevice.jni;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.SmartReplyResult;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

import logging.PredictLogger;
import smartreply.SuggestCallback;

/**
 * Base predictor model whose field b is the native handle, with 0 meaning not loaded. The base
 * versions of e, b and d throw and are meant to be overridden.
 */
public class a_2 {
    public final Context c;
    public long b = 0;
    public final PredictLogger a = new PredictLogger("PredictOnDevice", "PredictorModel");

    public boolean e() {
        throw null;
    }

    public final boolean a() {
        boolean loaded;
        // Reads b under the same lock that the subclass load and unload methods hold.
        synchronized (this) {
            loaded = this.b != 0;
        }
        return loaded;
    }

    public final MappedByteBuffer c() throws IOException {
        // openFd only works for assets stored uncompressed in the package.
        AssetFileDescriptor openFd = this.c.getAssets().openFd("hobbes.tflite");
        FileInputStream fileInputStream = new FileInputStream(openFd.getFileDescriptor());
        try {
            // Maps only this asset's byte range, read-only. The mapping stays valid after the
            // stream is closed.
            return fileInputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, openFd.getStartOffset(), openFd.getDeclaredLength());
        } finally {
            fileInputStream.close();
        }
    }

    public a_2(Context context) {
        this.c = context;
    }

    public SmartReplyResult b(List<ReplyContextElement> list, SuggestCallback suggestCallback) {
        throw null;
    }

    public void d() {
        throw null;
    }
}
