/*
 * Holds a banner data model in LiveData and is built through a factory that picks which
 * SharedPreferences the view model gets. The factory reads a multi-profile flag from the
 * preferences file. If the flag is set, it wraps that file in OTSharedPreferences tied to the
 * stored active profile id. The title getters read the loaded model and fall back to its default
 * values.
 */
package com.lansano.otpublishers.headless.UI.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lansano.otpublishers.headless.Internal.Preferences.OTSharedPreferences
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.DataModels.BannerDataModel

class OTViewModel(
    application: Application,
    val otPublishersHeadlessSDK: OTPublishersHeadlessSDK,
    val otSharedPreference: SharedPreferences
) : AndroidViewModel(application) {

    /**
     * _data and data point to the same object, so any value posted through either one reaches
     * observers of data.
     */
    val _data = MutableLiveData<BannerDataModel>()
    val data: MutableLiveData<BannerDataModel> = _data

    class ViewModelFactory(
        val application: Application,
        val sdk: OTPublishersHeadlessSDK?
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val context = application
            var useMultiProfile = false
            var sharedPrefs: SharedPreferences? = null
            // Create a SharedPreferences object for the given package name
            val preference: SharedPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE)
            // Create the file name for OT SDK
            val prefFileName = "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER"
            // Create a new SharedPreferences object for this file
            val oTPreference = context.getSharedPreferences(
                prefFileName,
                Context.MODE_PRIVATE,
            )

            // The flag defaults to false, so a missing key keeps the plain preferences.
            if (oTPreference.getBoolean("OT_ENABLE_MULTI_PROFILE", false)) {
                useMultiProfile = true
                sharedPrefs = OTSharedPreferences(
                    context,
                    preference,
                    preference.getString("OT_ACTIVE_PROFILE_ID", "")
                )
            } else {
                useMultiProfile = false
            }

            // A caller-supplied SDK is reused, and a new one is built from the application only
            // when none was passed.
            val finalSdk = sdk ?: OTPublishersHeadlessSDK(context)
            @Suppress("UNCHECKED_CAST")
            return OTViewModel(
                context,
                finalSdk,
                if (useMultiProfile) sharedPrefs!! else preference
            ) as T
        }
    }

    /**
     * If textColor is "", defaultTitleColor is returned, and with no model loaded the result is
     * null.
     */
    fun getTitleColor(): String? =
        data.value?.uiProperty?.titleButtonProperty?.textColor?.takeIf { it.isNotEmpty() }
            ?: data.value?.defaultTitleColor

    fun getTitleText(): String? =
        data.value?.uiProperty?.titleTextProperty?.text?.takeIf { it.isNotEmpty() }
            ?: data.value?.defaultTitleText
}
