/*
 * Caches Drawable values under Object keys in a MemoryCache built with 10.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import cache.MemoryCache;

public final class zak extends MemoryCache<Object, Drawable> {
    public zak() {
        super(10);
    }
}
