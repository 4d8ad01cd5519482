package com.lansano.otpublishers.headless.UI.UIProperty

/** The vendor list screen's own styling (VendorListData holds it; nothing reads its members). */
class VendorListUIProperty
