package spam

/** The spam tab's sheet that MainActivity.showSpamMenu shows: the sheet the shared click listener (kind 2) and Hilt's injector name `ui.hilt.EmailAccountsSheet`. */
typealias SpamMenuListBottomSheet = ui.hilt.EmailAccountsSheet
