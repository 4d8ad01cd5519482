package com.privatia.shield.blocked.ui

import ads.NativeAdTemplate
import androidx.fragment.app.Fragment
import javax.inject.Inject

/** Written from its one caller, the graph's fragment injector, which hands it the ad service. */
class BlockedHistoryFragment : Fragment() {
    @Inject lateinit var adsService: NativeAdTemplate
}
