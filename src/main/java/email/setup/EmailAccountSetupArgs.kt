package email.setup

/** The manual setup screen's nav args under the name the screen gives them. */
typealias EmailAccountSetupArgs = EmailAccountSetupFragmentArgs

/** The manual setup screen's way on to the options screen. */
typealias EmailAccountSetupToEmailOptionsAction = EmailAccountSetupToEmailOptions
