package com.lansano.otpublishers.headless.UI.UIProperty

/** A text of the consent UI and its colour. */
data class ButtonProperty(val text: String? = null, val textColor: String? = null)
