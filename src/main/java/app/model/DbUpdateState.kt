package app.model

/** The filter database's update as the general settings show it: running, last success, failed (written from its readers). */
data class DbUpdateState(val inProgress: Boolean, val lastUpdateTime: Long?, val hasError: Boolean)
