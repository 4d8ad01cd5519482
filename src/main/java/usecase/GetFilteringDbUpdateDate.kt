package usecase

import app.preferences.PreferenceStore

/** Hands the About screen the store that keeps the last filtering-database update (written from AboutViewModel). */
class GetFilteringDbUpdateDate(val repository: PreferenceStore)
