/*
 * Wraps an int b that c_2.f takes from setBlacklists and hands to its event logger. zzk puts b
 * into the log record through zzg. get picks a value source by b: 2, 3, 4 and 5 each have their
 * own, and any other value, such as 0 or 7, falls to zznx.zzaj.
 */
package com.google.android.gms.predictondevice.jni;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzat;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzes;
import com.google.android.gms.internal.measurement.zznx;
import com.google.android.gms.internal.measurement.zzoq;

import java.util.List;

import common.Flags;
import common.ValueProvider;

public final class d_2 implements zzes, ValueProvider {
    public final int b;

    @Override
    public final Object get() {
        switch (this.b) {
            case 2: {
                List flags = Flags.ALL;
                return (int) zznx.zzai();
            }
            case 3: {
                List flags = Flags.ALL;
                return (int) zznx.zzg();
            }
            case 4: {
                List flags = Flags.ALL;
                return zznx.zzas();
            }
            case 5: {
                List flags = Flags.ALL;
                return zzoq.zzc();
            }
            default: {
                List flags = Flags.ALL;
                return (int) zznx.zzaj();
            }
        }
    }

    @Override
    public zzat.zzad.zza zzk() {
        return zzat.zzad.zzbm().zza(zzat.zzbc.zzcz().zzg(this.b));
    }

    public d_2(int value) {
        this.b = value;
    }
}
