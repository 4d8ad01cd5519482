/*
 * Holds the About screen's state: a fixed version string, the date of the last successful
 * filtering database update formatted once at construction, and a LiveData of UiEvent values that
 * the fragment consumes and resets to null.
 */
package com.privatia.shield.more.about.ui

import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.privatia.shield.StmlApp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.mail.helpers.AppLanguageManager
import usecase.GetFilteringDbUpdateDate

class AboutViewModel(
    context: Context,
    getFilteringDbUpdateDate: GetFilteringDbUpdateDate,
    languageManager: AppLanguageManager
) : AndroidViewModel(context as StmlApp) {

    val appVersion = "1.14.1"

    val lastUpdateText: String

    init {
        // The timestamp is read only once, so the text does not change for the life of the view
        // model.
        val timestamp = getFilteringDbUpdateDate.repository.getLastSuccessFilteringDbUpdate()
        // Falls back to an em dash when there is no update yet or formatting fails
        lastUpdateText = timestamp?.let { ts ->
            val format = SimpleDateFormat("dd.MM.yyyy HH:mm", languageManager.locale ?: Locale.getDefault())
            try {
                format.format(Date().apply { time = ts })
            } catch (e: Exception) {
                "—"
            }
        } ?: "—"
    }

    /**
     * A null value means no event is pending.
     */
    val updateState = MutableLiveData<UiEvent?>()


    sealed class UiEvent {
        object OpenTermsOfUse : UiEvent()
        object OpenPrivacyPolicy : UiEvent()
    }

}
