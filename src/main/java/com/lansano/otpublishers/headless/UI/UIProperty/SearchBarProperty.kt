package com.lansano.otpublishers.headless.UI.UIProperty

/** The vendor search bar's styling (VendorListData holds it; nothing reads its members). */
class SearchBarProperty
