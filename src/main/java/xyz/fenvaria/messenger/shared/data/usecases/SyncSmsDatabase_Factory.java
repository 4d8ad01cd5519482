/*
 * Dagger factory for SyncSmsDatabase: each get asks the context provider for a Context and passes
 * it to newInstance, which calls the SyncSmsDatabase constructor, so every get builds a new
 * instance.
 */
package xyz.fenvaria.messenger.shared.data.usecases;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds {@link SyncSmsDatabase} instances from the provided context.
 */
public final class SyncSmsDatabase_Factory implements Factory<SyncSmsDatabase> {
  private final Provider<Context> contextProvider;

  public SyncSmsDatabase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncSmsDatabase get() {
    return newInstance(contextProvider.get());
  }

  public static SyncSmsDatabase_Factory create(Provider<Context> contextProvider) {
    return new SyncSmsDatabase_Factory(contextProvider);
  }

  public static SyncSmsDatabase newInstance(Context context) {
    return new SyncSmsDatabase(context);
  }
}
