package app.settings

/** The general settings' view model under the name its screen and formatters give it. */
typealias DbUpdateViewModel = FilteringSettingsViewModel
