/*
 * Static helper that calls the WorkModule's provider for the MessagingController and throws if
 * that provider returns null.
 */
package com.melletix.k9.job;

import android.content.Context;
import com.melletix.k9.controller.MessagingController;
import dagger.internal.Preconditions;

public final class WorkModule_ProvideMessagingControllerFactory {
  public static MessagingController provideMessagingController(WorkModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessagingController(context));
  }
}
