package app.galberia

import app.galberia.ui.GalbeRiaUi

/**
 * Wraps the click lambda so it can be assigned as the binding's listener.
 */
class ClickListenerHolder(
  val clickListener: (data: GalbeRiaUi) -> Unit
)
