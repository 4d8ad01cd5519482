/*
 * Stands in for Firebase ML's context holder (not served), built by app/mlkit's factory.
 */
package com.google.android.gms.internal.firebase_ml

import android.content.Context

class zzrd(val context: Context)
