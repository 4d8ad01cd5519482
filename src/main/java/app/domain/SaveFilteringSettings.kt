package app.domain

import datasource.FilterSource
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

/** Stores the user's filtering settings (the onboarding settings page's save and reset) through the filter repository. */
class SaveFilteringSettings(val repository: FilterSource) {
    fun save(settings: FilteringSettings) = repository.setFilteringSettings(settings)
}
