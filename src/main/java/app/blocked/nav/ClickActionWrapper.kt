package app.blocked.nav

import calllog.RecentCallUi

/** The click handler that a recent call row's binding calls with its call. */
class ClickActionWrapper(val clickHandler: (RecentCallUi) -> Unit)
