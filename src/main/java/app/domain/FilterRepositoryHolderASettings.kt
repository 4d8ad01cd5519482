package app.domain

/** The saved filtering settings, as the general settings' view model reads them. */
fun FilterRepositoryHolderA.getFilteringSettings() = filterRepository.getFilteringSettings()
