package app.premium

/** The premium lookup screen's arguments under the name the screen reads them by. */
typealias LookupFragmentArgs = PremiumLookupFragmentArgs
