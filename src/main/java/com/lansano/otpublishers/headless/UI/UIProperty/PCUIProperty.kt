package com.lansano.otpublishers.headless.UI.UIProperty

/** The preference centre's styling (VendorListData holds it; nothing reads its members). */
class PCUIProperty
