/*
 * Picks the SMS stats, or null when no stats are present.
 */
package app.blocked.ui

import com.privatia.shield.core.domain.model.FilteredStats

val SmsStatsSelector = { stats: FilteredStats? ->
  stats?.sms
}
