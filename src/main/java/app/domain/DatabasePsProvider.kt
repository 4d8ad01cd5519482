/*
 * Implements ProvideDatabasePs by returning whatever the preference store's getOrCreatePs call
 * gives back, unchanged.
 */
package app.domain

import app.preferences.PreferenceStore
import stml.shield.stmlsmscommon.domain.usecases.ProvideDatabasePs

class DatabasePsProvider(
    val preferences: PreferenceStore
) : ProvideDatabasePs {
    override fun invoke(): String {
        return preferences.getOrCreatePs()
    }
}
