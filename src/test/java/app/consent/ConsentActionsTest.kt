package app.consent

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import util.ConsentSettings

@RunWith(RobolectricTestRunner::class)
class ConsentActionsTest {
    private fun chooseInBanner(button: Int): OTPublishersHeadlessSDK {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sdk = OTPublishersHeadlessSDK(activity)
        sdk.startSDK("cdn", "domain", "en", null, object : OTCallback {
            override fun onSuccess(otSuccessResponse: OTResponse) {}
            override fun onFailure(otErrorResponse: OTResponse) {}
        })
        sdk.showBannerUI(activity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        ShadowLooper.idleMainLooper()
        return sdk
    }

    @Test
    fun acceptedBannerGrantsTheAppsConsents() {
        val sdk = chooseInBanner(DialogInterface.BUTTON_POSITIVE)
        ConsentStatusAction().onSdkInitialized(org.robolectric.RuntimeEnvironment.getApplication(), sdk)
        assertTrue(ConsentSettings.analytics && ConsentSettings.ads && ConsentSettings.personalization)
        assertTrue(ConsentSettings.consentGiven)
    }

    @Test
    fun rejectedBannerRevokesThemButStillRecordsTheCheck() {
        val sdk = chooseInBanner(DialogInterface.BUTTON_NEGATIVE)
        ConsentSettings.setAnalyticsConsent(true)
        ConsentStatusAction().onSdkInitialized(org.robolectric.RuntimeEnvironment.getApplication(), sdk)
        assertFalse(ConsentSettings.analytics || ConsentSettings.ads || ConsentSettings.personalization)
        assertTrue(ConsentSettings.consentGiven)
    }
}
