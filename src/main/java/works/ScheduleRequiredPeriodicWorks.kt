package works

import android.content.Context

/**
 * MainActivity's scheduler of the periodic works (the SMS sync's): it holds the application
 * context they are enqueued with. app.di.ActivityInjectorImpl builds it.
 */
class ScheduleRequiredPeriodicWorks(val context: Context)
