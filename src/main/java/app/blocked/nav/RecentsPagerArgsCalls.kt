package app.blocked.nav

/* The recents pager's adapter reads the pager's args under this name. */
val RecentsPagerFragmentArgs.value get() = this
