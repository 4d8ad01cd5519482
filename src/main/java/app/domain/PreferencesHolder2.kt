package app.domain

import app.preferences.PreferenceStore

/**
 * Only wraps the store and adds no behaviour.
 */
class PreferencesHolder2(
    val preferences: PreferenceStore
)
