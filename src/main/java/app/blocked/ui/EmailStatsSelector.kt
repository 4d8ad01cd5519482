/*
 * Picks the email stats, or null when no stats are present.
 */
package app.blocked.ui

import com.privatia.shield.core.domain.model.FilteredStats

val EmailStatsSelector = { stats: FilteredStats? ->
  stats?.email
}
