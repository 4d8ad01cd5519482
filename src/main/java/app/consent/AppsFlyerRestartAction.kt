/*
 * Cycles the shared AppsFlyer instance each time the consent SDK reports initialization: it calls
 * stop with true, then stop with false, then start, all with the given context.
 */
package app.consent

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

class AppsFlyerRestartAction : ConsentSdkListener {
    override fun onSdkInitialized(
        context: Context,
        sdk: OTPublishersHeadlessSDK,
    ) {
        AppsFlyerLib.getInstance().stop(true, context)
        AppsFlyerLib.getInstance().stop(false, context)

        // Start Af sdk on stop-update
        AppsFlyerLib.getInstance().start(context)
    }
}
