package xyz.fenvaria.messenger.shared.data

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Runs a settings screen's or dialog's change of messenger.db off the main thread. */
fun onMessengerDatabase(context: Context, work: (SmsRoomDatabase) -> Unit) {
    val app = context.applicationContext
    CoroutineScope(Dispatchers.IO).launch { work(DataSource.database(app)) }
}
