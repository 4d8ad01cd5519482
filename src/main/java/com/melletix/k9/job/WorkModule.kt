package com.melletix.k9.job

import android.content.Context
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController

/** Hands the mail engine's controller and account settings to the app's workers. */
class WorkModule {
    fun provideMessagingController(context: Context): MessagingController = MessagingController.getInstance(context)

    fun providePreferences(context: Context): Preferences = Preferences.getPreferences(context)
}
