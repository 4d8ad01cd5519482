package com.lansano.otpublishers.headless.UI.UIProperty

/** A button of the consent UI. */
data class ButtonProperty2(val fontProperty: FontProperty = FontProperty())
