/*
 * Stands in for the Google Mobile Ads SDK's NativeAd (the ads SDK is not served): an ad with the
 * fields the app's ad rows show.
 */
package com.google.android.gms.ads.nativead

class NativeAd(val headline: String, val body: String, val callToAction: String)
