/*
 * Holds a PreferenceStore reference and defines no methods of its own.
 */
package app.domain

import app.preferences.PreferenceStore

class SetSignupPromotionScheduled(
    val preferences: PreferenceStore
)
