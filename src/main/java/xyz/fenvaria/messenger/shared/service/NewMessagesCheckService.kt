package xyz.fenvaria.messenger.shared.service

import android.content.Context
import xyz.fenvaria.messenger.shared.data.service.StmlSyncSmsWork

/** Picks up the phone's messages that arrived while the messenger wasn't told of them. */
object NewMessagesCheckService {
    fun startService(context: Context) = StmlSyncSmsWork.scheduleOneTimeWork(context)
}
