/*
 * Holds one callback function that takes a RecentSmsUi value.
 */
package app.galberia

import app.galberia.ui.RecentSmsUi

/**
 * The holder never calls the callback itself; callers invoke clickListener.
 */
class ClickListenerHolder(
  val clickListener: (data: RecentSmsUi) -> Unit
)
