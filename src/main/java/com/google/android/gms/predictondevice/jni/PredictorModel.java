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
 * Base predictor model whose field handle is the native handle, 0 meaning not loaded. The base
 * versions of load, suggest and unload throw and are meant to be overridden.
 */
public class PredictorModel {
    public final Context context;
    public long handle = 0;
    public final PredictLogger logger = new PredictLogger("PredictOnDevice", "PredictorModel");

    public boolean load() {
        throw null;
    }

    public final boolean isLoaded() {
        boolean loaded;
        // Reads handle under the same lock that the subclass load and unload methods hold.
        synchronized (this) {
            loaded = this.handle != 0;
        }
        return loaded;
    }

    public final MappedByteBuffer loadModelFile() throws IOException {
        // openFd only works for assets stored uncompressed in the package.
        AssetFileDescriptor openFd = this.context.getAssets().openFd("hobbes.tflite");
        FileInputStream fileInputStream = new FileInputStream(openFd.getFileDescriptor());
        try {
            // Maps only this asset's byte range, read-only. The mapping stays valid after the
            // stream is closed.
            return fileInputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, openFd.getStartOffset(), openFd.getDeclaredLength());
        } finally {
            fileInputStream.close();
        }
    }

    public PredictorModel(Context context) {
        this.context = context;
    }

    public SmartReplyResult suggest(List<ReplyContextElement> list, SuggestCallback suggestCallback) {
        throw null;
    }

    public void unload() {
        throw null;
    }
}
