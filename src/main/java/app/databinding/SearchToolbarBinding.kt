package app.databinding

/** The premium lookup screen's binding (fragment_premium_lookup) under the name the screen gives it. */
typealias SearchToolbarBinding = PremiumLookupFragmentBinding
