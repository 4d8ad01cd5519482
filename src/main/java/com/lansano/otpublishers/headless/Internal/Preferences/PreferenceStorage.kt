package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** The app's default shared preferences, where the consent SDK keeps the IAB keys other SDKs read. */
class PreferenceStorage(context: Context) {
    @JvmField
    val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getInt(key: String): Int = sharedPreferences.getInt(key, 0)

    fun getString(key: String): String? = sharedPreferences.getString(key, null)

    fun putInt(value: Int, key: String) = sharedPreferences.edit().putInt(key, value).apply()

    fun putString(key: String, value: String?) = sharedPreferences.edit().putString(key, value).apply()

    fun remove(key: String) = sharedPreferences.edit().remove(key).apply()
}
