/*
 * Loads the stored filtering settings once, when the view model is built, and exposes each flag as
 * two-way-bindable LiveData. It also holds a one-shot event channel that the fragment clears after
 * reading.
 */
package app.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.domain.GetFilteringSettings
import app.domain.SaveFilteringSettings
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

class FilteringSettingsViewModel(
    getFilteringSettings: GetFilteringSettings,
    val filteringSettingsRepository: SaveFilteringSettings
) : ViewModel() {
    val blockTopSpammers: MutableLiveData<Boolean>
    val blockHiddenNumbers: MutableLiveData<Boolean>
    val blockForeignNumbers: MutableLiveData<Boolean>
    val blockNotInPhoneBook: MutableLiveData<Boolean>

    val events: MutableLiveData<FilteringEvent>

    init {
        // If the repository has nothing stored, this falls back to FilteringSettings(true).
        val settings: FilteringSettings =
            getFilteringSettings.repository.getFilteringSettings() ?: FilteringSettings(true)

        blockTopSpammers = MutableLiveData(settings.blockTopSpammers)
        blockHiddenNumbers = MutableLiveData(settings.blockHiddenNumbers)
        blockForeignNumbers = MutableLiveData(settings.blockForeignNumbers)
        blockNotInPhoneBook = MutableLiveData(settings.blockNotInPhoneBook)

        // The channel starts with no value, so observers get nothing until an event is posted.
        events = MutableLiveData()
    }

    sealed class FilteringEvent {
        object Dismiss : FilteringEvent()
    }
}
