package com.lansano.otpublishers.headless.UI.UIProperty

/** The banner's title, as a button and as a text. */
data class BannerUIProperty(val titleButtonProperty: ButtonProperty?, val titleTextProperty: ButtonProperty?)
