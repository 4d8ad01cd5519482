package app.domain

import datasource.FilterSource

/** Reads the user's filtering settings (block top spammers, hidden, foreign, not in phone book) through the filter repository. */
class GetFilteringSettings(val repository: FilterSource)
