/*
 * Shared failure listener a for the config fetch in c_2; onFailure reads c_2.g and takes no other
 * action.
 */
package com.google.android.gms.predictondevice.jni;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzy;
import com.google.android.gms.tasks.OnFailureListener;

public final class e_2 implements OnFailureListener {
    public static final e_2 a = new e_2();

    @Override
    public final void onFailure(Exception e) {
        zzy<String, Object> defaults = c_2.g;
    }
}
