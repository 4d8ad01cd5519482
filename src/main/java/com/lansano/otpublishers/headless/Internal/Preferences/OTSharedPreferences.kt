package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The consent SDK's preferences of one profile: with several profiles, each keeps its own file, named
 * after the default one and the profile id.
 */
class OTSharedPreferences(context: Context, defaultPreferences: SharedPreferences, profileId: String?) :
    SharedPreferences by (
        if (profileId.isNullOrEmpty()) defaultPreferences
        else context.getSharedPreferences("com.lansano.otpublishers.headless.preference$profileId", Context.MODE_PRIVATE)
    ) {
    companion object {
        /** True when the SDK runs with several profiles. */
        @JvmStatic
        fun isMultiProfileEnabled(context: Context): Boolean =
            context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE)
                .getBoolean("OT_ENABLE_MULTI_PROFILE", false)
    }
}
