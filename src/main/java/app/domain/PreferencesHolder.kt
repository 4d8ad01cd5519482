/*
 * Holds a PreferenceStore and exposes it as the public preferences property.
 */
package app.domain

import app.preferences.PreferenceStore

class PreferencesHolder(
    val preferences: PreferenceStore
)
