/*
 * Holds the styling and text values for a vendor list screen in one immutable object. Color fields
 * are nullable strings, so null means no value was given, while buttons, titles, the search bar
 * and the page header come as grouped property objects. As a data class it has value equality and
 * copy, so a variant with one changed field can be built without altering the original.
 */
package com.lansano.otpublishers.headless.UI.DataModels

import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty2
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PageHeaderProperty
import com.lansano.otpublishers.headless.UI.UIProperty.SearchBarProperty
import com.lansano.otpublishers.headless.UI.UIProperty.VendorListUIProperty

/**
 * All twenty-three values are constructor parameters with no defaults, so every construction must
 * supply each one.
 */
data class VendorListData(
    val pcBackgroundColor: String?,
    val vendorListUIProperty: VendorListUIProperty,
    val filterOnColor: String?,
    val filterOffColor: String?,
    val dividerColor: String?,
    val toggleTrackColor: String?,
    val toggleThumbOnColor: String?,
    val toggleThumbOffColor: String?,
    val confirmMyChoiceProperty: ButtonProperty2,
    val pcButtonTextColor: String?,
    val vlTitleTextProperty: ButtonProperty, // vl title property
    val pcTextColor: String?,
    val isGeneralVendorToggleEnabled: Boolean,
    val searchBarProperty: SearchBarProperty,
    val iabVendorsTitle: String?,
    val googleVendorsTitle: String?,
    val consentLabel: String?, // label for consent text
    val backButtonColor: String?,
    val pcButtonColor: String?,
    val vlPageHeaderTitle: PageHeaderProperty,
    val allowAllToggleTextProperty: ButtonProperty,
    val otPCUIProperty: PCUIProperty?,
    val rightChevronColor: String?
)
