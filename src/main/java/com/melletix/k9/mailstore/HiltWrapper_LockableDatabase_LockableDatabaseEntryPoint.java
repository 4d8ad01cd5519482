package com.melletix.k9.mailstore;

import stml.shield.stmlsmscommon.domain.usecases.ProvideDatabasePs;

/**
 * The mail store database's entry point into the application component (Hilt's wrapper form):
 * the database key.
 */
public interface HiltWrapper_LockableDatabase_LockableDatabaseEntryPoint {
    ProvideDatabasePs provideDatabasePs();
}
