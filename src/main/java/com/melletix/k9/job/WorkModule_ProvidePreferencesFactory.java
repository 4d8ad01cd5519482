/*
 * Static helper that calls the WorkModule's provider for Preferences and throws if it returns
 * null.
 */
package com.melletix.k9.job;

import android.content.Context;
import com.melletix.k9.Preferences;
import dagger.internal.Preconditions;

public final class WorkModule_ProvidePreferencesFactory {
  public static Preferences providePreferences(WorkModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferences(context));
  }
}
