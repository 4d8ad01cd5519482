package works

import android.content.Context

/**
 * MainActivity's scheduler of the one-time SMS sync: it holds the application context the work
 * is enqueued with. app.di.ActivityInjectorImpl builds it.
 */
class ScheduleSyncWorks(val context: Context)
