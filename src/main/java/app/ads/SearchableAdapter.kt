package app.ads

import com.google.android.gms.ads.nativead.NativeAd

/**
 * A list adapter with ad rows: the ads loaded so far by row (null marks a failed load) and the
 * flag, set once a load has failed, that collapses the ad rows.
 */
interface SearchableAdapter {
    fun isAdFree(): Boolean

    fun ads(): MutableMap<Int, NativeAd?>

    fun clearLoadingState()

    fun notifyItemChanged(position: Int, payload: Any?)
}
