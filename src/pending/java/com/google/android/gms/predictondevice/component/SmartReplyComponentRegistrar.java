/*
 * Registers the smart reply components with the Firebase component runtime. getComponents returns
 * one list that holds a SmartReplyGenerator built by SmartReplyGeneratorFactory, the prebuilt
 * components taken from zzen, zzeg, zzev, zzey and zzel, and a zzen.zzb component built by
 * LoggerComponentFactory.
 */
package com.google.android.gms.predictondevice.component;

import android.content.Context;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzeg;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzel;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzen;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzev;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzey;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzt;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.util.List;

import components.LoggerComponentFactory;
import components.SmartReplyGeneratorFactory;
import smartreply.SmartReplyGenerator;

public class SmartReplyComponentRegistrar implements ComponentRegistrar {
    @Override
    public final List<Component<?>> getComponents() {
        // The runtime can call a factory only once some registered component provides each of its
        // Dependency.required entries; the generator needs Context, RemoteConfigComponent, zzeg,
        // zzev and zzen.zza.
        return zzt.zza(Component.builder(SmartReplyGenerator.class).add(Dependency.required(Context.class)).add(Dependency.required(RemoteConfigComponent.class)).add(Dependency.required(zzeg.class)).add(Dependency.required(zzev.class)).add(Dependency.required(zzen.zza.class)).factory(SmartReplyGeneratorFactory.INSTANCE).build(), zzen.zzaab, zzeg.zzzl, zzev.zzzl, zzey.zzzl, zzel.zzzl, Component.builder(zzen.zzb.class).add(Dependency.required(Context.class)).factory(LoggerComponentFactory.INSTANCE).build());
    }
}
