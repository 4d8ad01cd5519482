package com.lansano.otpublishers.headless.UI.DataModels

import com.lansano.otpublishers.headless.UI.UIProperty.BannerUIProperty

/** What the banner shows: its UI properties and the title used where they give none. */
data class BannerDataModel(val uiProperty: BannerUIProperty?, val defaultTitleColor: String?, val defaultTitleText: String?)
