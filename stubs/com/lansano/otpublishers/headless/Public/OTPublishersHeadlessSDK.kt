/*
 * Stands in for the consent SDK's service (OTPublishersHeadlessSDK), which is not served here. The
 * real SDK fetches its consent setup from its CDN and draws its own banner; this one records the
 * domain and language on start, shows a plain banner dialog (accept all / reject all), keeps the
 * choice in the SDK's preferences file and announces it with the SDK's "OTConsentUpdated" broadcast.
 */
package com.lansano.otpublishers.headless.Public

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import com.lansano.otpublishers.headless.gcm.consent.OTGCMConsentStatus
import com.lansano.otpublishers.headless.gcm.consent.OTGCMConsentTypes
import com.lansano.otpublishers.headless.gcm.consent.OTGoogleConsentModeData

class OTPublishersHeadlessSDK(context: Context) {
    private val context = context.applicationContext ?: context
    private val prefs =
        this.context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE)

    /** The user's choice: -1 before any, 0 rejected, 1 accepted. */
    private val choice: Int get() = prefs.getInt(KEY_CHOICE, -1)

    fun startSDK(domainURL: String, domainId: String, languageCode: String, params: Any?, callback: OTCallback) {
        if (domainURL.isEmpty() || domainId.isEmpty()) {
            callback.onFailure(OTResponse("OT_ERROR", 1, "Domain URL and domain id are needed"))
            return
        }
        prefs.edit().putString(KEY_DOMAIN, "$domainURL/$domainId").putString(KEY_LANGUAGE, languageCode).apply()
        callback.onSuccess(OTResponse("OT_SUCCESS", 0, "SDK started"))
    }

    /** True once the SDK was started and until the user has made a choice. */
    fun shouldShowBanner(): Boolean = prefs.contains(KEY_DOMAIN) && choice == -1

    fun showBannerUI(activity: AppCompatActivity) {
        AlertDialog.Builder(activity)
            .setTitle("Your privacy")
            .setMessage("We and our partners use data for analytics, ads and personalization.")
            .setPositiveButton("Accept all") { _, _ -> saveConsent(1) }
            .setNegativeButton("Reject all") { _, _ -> saveConsent(0) }
            .setCancelable(false)
            .show()
    }

    fun getConsentStatusForSDKId(sdkId: String): Int = choice

    fun getConsentStatusForGroupId(groupId: String): Int = choice

    fun getOTGoogleConsentModeData(): OTGoogleConsentModeData {
        val denied = OTGCMConsentStatus.DENIED
        val status = if (choice == 1) OTGCMConsentStatus.GRANTED else denied
        return OTGoogleConsentModeData(
            OTGCMConsentTypes(denied, denied, denied, denied),
            OTGCMConsentTypes(status, status, status, status),
        )
    }

    private fun saveConsent(value: Int) {
        prefs.edit().putInt(KEY_CHOICE, value).apply()
        context.sendBroadcast(Intent("OTConsentUpdated").setPackage(context.packageName))
    }

    private companion object {
        const val KEY_DOMAIN = "OT_STUB_DOMAIN"
        const val KEY_LANGUAGE = "OT_STUB_LANGUAGE"
        const val KEY_CHOICE = "OT_STUB_CONSENT_CHOICE"
    }
}
