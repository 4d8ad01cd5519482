package com.lansano.otpublishers.headless.UI.UIProperty

/** A consent page's header styling (VendorListData holds it; nothing reads its members). */
class PageHeaderProperty
