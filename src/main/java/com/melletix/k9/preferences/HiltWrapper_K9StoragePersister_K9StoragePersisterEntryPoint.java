package com.melletix.k9.preferences;

import stml.shield.stmlsmscommon.domain.usecases.ProvideDatabasePs;

/**
 * The mail engine's settings storage's entry point into the application component (Hilt's wrapper
 * form): the database key.
 */
public interface HiltWrapper_K9StoragePersister_K9StoragePersisterEntryPoint {
    ProvideDatabasePs provideDatabasePs();
}
