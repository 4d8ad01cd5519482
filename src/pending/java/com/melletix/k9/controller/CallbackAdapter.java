/*
 * One stateless class that implements several unrelated interfaces, each with small methods. Most
 * methods forward directly to a static helper in another class, so their behaviour lives in those
 * callees. The rest do a cast and a single call, or a small type-based substitution.
 */
package com.melletix.k9.controller;

import android.content.Context;
import android.util.JsonReader;

import com.melletix.k9.mailstore.FolderDetailsAccessor;
import com.melletix.k9.mailstore.FolderMapper;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import values.v_2;

import fl.c_2;

import java.util.Iterator;

import ll.w_2;

import md.a_2;
import md.d_2;
import md.o_2;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;
import org.apache.commons.lang3.function.FailableLongConsumer;

import sr.e0_2;

public final class CallbackAdapter implements FolderMapper, o_2.b, LibraryVersionComponent.VersionExtractor,
        CrashlyticsReportJsonTransform.a_2, c_2.d_2, v_2.e_2, FailableDoubleUnaryOperator,
        FailableLongConsumer
{

    @Override
    public final d_2 a(d_2 value) {
        int maskableValue = MaskableFrameLayout.f;
        // Only an a_2 is replaced, by a new md.c_2 built from its a field. Any other d_2,
        // including null, is returned unchanged.
        if (value instanceof a_2) {
            a_2 wrapped = (a_2) value;
            value = new md.c_2(wrapped.a);
        }
        return value;
    }

    @Override
    public final void accept(long value) throws Throwable {
        e0_2.c(value);
    }

    @Override
    public final FailableDoubleUnaryOperator andThen(FailableDoubleUnaryOperator operator) {
        return sr.v_2.a(this, operator);
    }

    @Override
    public final double applyAsDouble(double value) throws Throwable {
        return sr.v_2.g(value);
    }

    @Override
    public final Iterator b(fl.a_2 source) {
        // Throws ClassCastException unless source is really an ll.a_2; the returned iterator is
        // that object's own.
        ll.a_2 iterable = (ll.a_2) source;
        ll.d_2.a_2[] staticEntries = w_2.G;
        return iterable.iterator();
    }

    @Override
    public final Object c(JsonReader reader) {
        // JSON reading from the reader is left entirely to CrashlyticsReportJsonTransform.g, and
        // its result is returned as-is.
        return CrashlyticsReportJsonTransform.g(reader);
    }

    @Override
    public final FailableDoubleUnaryOperator compose(FailableDoubleUnaryOperator operator) {
        return sr.v_2.b(this, operator);
    }

    @Override
    public final String extract(Object context) {
        // The argument must be an Android Context, or the cast fails before
        // FirebaseCommonRegistrar.a is reached.
        return FirebaseCommonRegistrar.a((Context) context);
    }

    @Override
    public final Object f(int index, Object table) {
        // table must be a w_2; the entry for index comes from its k method.
        return ((w_2) table).k(index);
    }

    @Override
    public final Object map(FolderDetailsAccessor folderDetailsAccessor) {
        // Maps a folder to the last-checked value reported by its accessor.
        return folderDetailsAccessor.getLastChecked();
    }

    @Override
    public final FailableLongConsumer andThen(FailableLongConsumer consumer) {
        return e0_2.a(this, consumer);
    }
}
