/*
 * Serves as a Task success, failure and continuation callback around the single target a. Each
 * callback casts a to the type it needs, so a target of another type throws ClassCastException.
 */
package com.google.android.gms.predictondevice.jni;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.internal.zzan;
import com.google.firebase.ml.naturallanguage.translate.internal.zzab;

import common.RefreshListener;

// Shared callback; the type of the target depends on which interface is invoked.
public final class b implements OnSuccessListener, OnFailureListener, Continuation {
    public final Object a;

    public b(Object target) {
        this.a = target;
    }

    @Override
    public final void onFailure(Exception exc) {
        // Only a FirebaseNetworkException triggers zzd on the refresher held by the
        // RefreshListener target; other failures are ignored.
        if (exc instanceof FirebaseNetworkException) {
            zzan.zza().c("Failure to refresh token; scheduling refresh after failure");
            ((zzan) ((RefreshListener) this.a).refresher).zzd();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        c_2 predictor = (c_2) this.a;
        predictor.e.activate().addOnCompleteListener(task -> predictor.f());
    }

    @Override
    public final Object then(Task task) throws Exception {
        return ((zzab) this.a).zze(task);
    }
}
