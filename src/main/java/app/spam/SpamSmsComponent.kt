package app.spam

/** The fragment component's face for the spam SMS pager (nothing is injected). */
interface SpamSmsComponent

/** The fragment component's face for the spam SMS pages (nothing is injected). */
interface CustomFragmentComponent
