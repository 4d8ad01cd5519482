/*
 * Stands in for the Google apps' keep annotation (not served): marks a member that native code
 * reaches by name; the value names the native source.
 */
package com.google.android.apps.common.proguard

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.CONSTRUCTOR)
annotation class UsedByNative(val value: String = "")
