package app.email

import android.content.Context
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import accounthelpers.AccountTimeHelper

class FilteringMessageCleaner(
    val filteringInfo: GetEmailFilteringInfo,
    val context: Context,
) {

    /**
     * Both DI lookups run at construction, so the container must be ready.
     */
    val messagingController: MessagingController =
        DI.get<MessagingController>()
    val cleanupHelper = AccountTimeHelper()
    val preferences: Preferences = DI.get()
}
