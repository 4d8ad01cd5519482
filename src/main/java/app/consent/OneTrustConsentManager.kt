package app.consent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import app.mail.helpers.AppLanguageManager
import java.util.Collections

/**
 * Manages the user consent flow using the OneTrust SDK. This class handles SDK initialization,
 * displaying the consent banner, and queueing actions until the consent is updated.
 *
 * @param languageManager Manages the application's language settings.
 */
internal class OneTrustConsentManager(
    private val languageManager: AppLanguageManager,
) : ConsentFlowController {
    /** Listeners executed when the SDK is initialized and whenever consent is updated. */
    private val actions = listOf(GoogleConsentModeAction(), ConsentStatusAction(), AppsFlyerRestartAction())

    /** List of callbacks waiting to be executed once the consent is updated. */
    private val pendingCallbacks = Collections.synchronizedList(mutableListOf<Runnable>())

    /** Set once the SDK started in [init] has reported success. */
    private var bannerShown = false

    /**
     * Initializes the OneTrust Consent SDK and shows the consent banner when needed.
     *
     * @param activity The activity used to start the SDK.
     */
    override fun showWelcomeInfo(
        activity: AppCompatActivity,
        onSuccessCallback: (() -> Unit)?,
        onFailureCallback: ((String) -> Unit)?,
    ) {
        // Check if consent banner is needed
        val sdk = OTPublishersHeadlessSDK(activity)

        // If consent not given and consent banner is active, show it
        if (sdk.shouldShowBanner() && bannerShown) {
            // bannerShown means the startSDK call in init succeeded, so the banner is shown
            // without starting the SDK again. The success callback runs before the banner.
            onSuccessCallback?.invoke()
            sdk.showBannerUI(activity)
        } else if (sdk.shouldShowBanner()) {
            // The SDK is started here, and the banner is shown only after that start succeeds. On
            // failure only onFailureCallback runs. The banner uses the first instance, not the one
            // being started.
            val onSuccess = {
                onSuccessCallback?.invoke()
                sdk.showBannerUI(activity)
            }

            // Reinitialize SDK
            OTPublishersHeadlessSDK(activity).apply {
                // Uses the stored app language, falling back to the system locale when none is
                // set.
                startSDK(
                    "cookie-cdn.cookiepro.com",
                    "YOUR_ONETRUST_DOMAIN_ID",
                    languageManager.preferences.language ?: AppLanguageManager.getSystemLocale().language,
                    null,
                    ConsentCallback(sdk = this, onSuccess, onFailureCallback),
                )
            }
        } else {
            // No banner is needed, so success is reported at once.
            onSuccessCallback?.invoke()
        }
    }

    /**
     * Checks the consent status of the app's OneTrust SDK ID.
     *
     * @param context The application Context.
     * @return True if consent is granted (1) or not yet collected (-1), false otherwise.
     */
    override fun hasConsent(context: Context): Boolean {
        val consentStatus =
            OTPublishersHeadlessSDK(context).getConsentStatusForSDKId(
                "018f924f-49a2-7eb0-9d97-68535830bf83",
            )
        return consentStatus == 1 || consentStatus == -1
    }

    /**
     * Queues a callback to be executed the next time the consent is updated.
     *
     * @param pendingEventLogging The [Runnable] to be executed upon the consent update.
     */
    override fun showConsentDialog(pendingEventLogging: Runnable) {
        // Not run now. Only the receiver registered in init runs these callbacks, on the next
        // OTConsentUpdated broadcast.
        pendingCallbacks += pendingEventLogging
    }

    /**
     * Checks whether consent is granted for the "C0004" group.
     *
     * @param context The application Context.
     * @return True if the group's consent status is 1, false otherwise.
     */
    override fun shouldShowBanner(context: Context): Boolean {
        val sdk = OTPublishersHeadlessSDK(context)
        return sdk.getConsentStatusForGroupId("C0004") == 1
    }

    /**
     * Checks if a user has given consent for a specific SDK [sdkId].
     *
     * @param context The application Context.
     * @param sdkId The ID of the SDK to check consent for.
     * @return True if consent is granted for the specified SDK ID, false otherwise.
     */
    override fun isPurposeAllowed(
        context: Context,
        sdkId: String,
    ): Boolean {
        val sdk = OTPublishersHeadlessSDK(context)
        // Only status 1 counts. Unlike hasConsent, -1 returns false here.
        return sdk.getConsentStatusForSDKId(sdkId) == 1
    }

    /**
     * This method initializes the OneTrust SDK by running the registered actions, registering a
     * broadcast receiver to handle consent updates, and starting the SDK with a callback that sets
     * [bannerShown].
     *
     * @param context The application context.
     */
    override fun init(context: Context) {
        // Handle Consent Status update Once SDK State Changes
        val sdk = OTPublishersHeadlessSDK(context)
        // Applies the stored consent before the SDK is started. The receiver applies it again on
        // every update.
        actions.forEach { it.onSdkInitialized(context, sdk) }

        // Register broadcast receiver
        // Execute actions on consent status update and suspended callbacks
        val receiver =
            object : BroadcastReceiver() {
                override fun onReceive(
                    receiverContext: Context?,
                    intent: Intent?,
                ) {
                    // Uses the context given to init, not the receiver's one
                    val sdk = OTPublishersHeadlessSDK(context)
                    actions.forEach { it.onSdkInitialized(context, sdk) }
                    // Listeners run before the queued callbacks, so those callbacks see the
                    // updated consent settings.
                    pendingCallbacks.forEach { it.run() }
                    pendingCallbacks.clear()
                }
            }

        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter("OTConsentUpdated"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )

        // Mark the SDK as started on success
        val onSuccess = {
            bannerShown = true
        }

        // Reinitialize SDK
        OTPublishersHeadlessSDK(context).apply {
            // On success bannerShown becomes true, which lets showWelcomeInfo skip its own
            // startSDK. With no failure callback, a failed start leaves bannerShown false.
            startSDK(
                "cookie-cdn.cookiepro.com",
                "YOUR_ONETRUST_DOMAIN_ID",
                languageManager.preferences.language ?: AppLanguageManager.getSystemLocale().language,
                null,
                ConsentCallback(sdk = this, onSuccess, null),
            )
        }
    }
}
