/*
 * Picks the call stats, or null when no stats are present.
 */
package app.blocked.ui

import com.privatia.shield.core.domain.model.FilteredStats

val CallsSelector = { stats: FilteredStats? ->
  stats?.calls
}
