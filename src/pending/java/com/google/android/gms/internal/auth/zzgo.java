/*
 * Map entry that pairs a Comparable key with a mutable value and holds the map object zza. Entries
 * order by key, and equals and hashCode follow the Map.Entry contract, so an entry matches any
 * Map.Entry with an equal key and value.
 */
package com.google.android.gms.internal.auth;

import androidx.appcompat.app.h_2;

import java.util.Map;

final class zzgo implements Map.Entry, Comparable {
    final zzgu zza;
    private final Comparable zzb;
    private Object zzc;

    public zzgo(zzgu map, Comparable key, Object value) {
        this.zza = map;
        this.zzb = key;
        this.zzc = value;
    }

    private static final boolean zzb(Object first, Object second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    /**
     * Casts the argument to zzgo, so other types throw ClassCastException, and a null key here
     * throws NullPointerException.
     */
    @Override
    public final int compareTo(Object obj) {
        return this.zzb.compareTo(((zzgo) obj).zzb);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        return zzb(this.zzb, entry.getKey()) && zzb(this.zzc, entry.getValue());
    }

    @Override
    public final Object getKey() {
        return this.zzb;
    }

    @Override
    public final Object getValue() {
        return this.zzc;
    }

    /**
     * XORs the two hashes, counting null as 0; a key hash of 6 and a value hash of 3 give 6 ^ 3 =
     * 5.
     */
    @Override
    public final int hashCode() {
        Comparable comparable = this.zzb;
        int i = 0;
        int hashCode = comparable == null ? 0 : comparable.hashCode();
        Object value = this.zzc;
        if (value != null) {
            i = value.hashCode();
        }
        return hashCode ^ i;
    }

    /**
     * Calls zzgu.zzi on the owning map before replacing the value, then returns the old value.
     */
    @Override
    public final Object setValue(Object value) {
        zzgu.zzi(this.zza);
        Object previous = this.zzc;
        this.zzc = value;
        return previous;
    }

    public final Comparable zza() {
        return this.zzb;
    }

    @Override
    public final String toString() {
        return h_2.d(String.valueOf(this.zzb), "=", String.valueOf(this.zzc));
    }
}
